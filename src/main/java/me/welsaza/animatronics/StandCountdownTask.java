package me.welsaza.animatronics;

import org.bukkit.entity.ArmorStand;
import org.bukkit.scheduler.BukkitRunnable;

final class StandCountdownTask extends BukkitRunnable {

	int ticks = -1;
	final String val$name;
	final ArmorStandPose2 val$pose;
	final ArmorStand val$stand;
	final ConfigFile val$config;
	final int val$run;
	final boolean val$forceDespawn;
	private static final String[] keys;

	StandCountdownTask(String name, ArmorStandPose2 pose, ArmorStand stand, ConfigFile config, int run, boolean forceDespawn) {
		super();
		val$name = name;
		val$pose = pose;
		val$stand = stand;
		val$config = config;
		val$run = run;
		val$forceDespawn = forceDespawn;
	}

	public void run() {

		boolean cached = Animatronics.abortFlag;

		if (cached) {
			if (ticks != 0) {
				val$stand.remove();
			}
			cancel();
			return;
		}

		if (ticks == -1) {
			StandManager.loopFlags.put(val$name, false);
		}

		if (StandManager.loopFlags.get(val$name)) {
			StandManager.loopFlags.remove(val$name);
			cancel();
			return;
		}

		ticks++;
		if (ticks <= 0) return;
		val$pose.applyPose();
		StandManager.moveStand(val$stand, val$stand.getLocation().add(val$pose.getLocation()),
				val$stand.getLocation().getYaw() + val$pose.getYaw());

		if (ticks >= val$pose.getSegments()) {

			if (val$config.contains(keys[0] + val$name + "" + (val$run + 2))) {
				StandManager.countdownStep(val$stand, val$name, val$run + 1, val$forceDespawn);
				cancel();
				return;
			}

			if (Animatronics.getInstance().pendingSpawns.containsKey(val$name) || val$forceDespawn) {

				if (ConfigFiles.getConfig(val$name).getBoolean(keys[0] + val$name + keys[1]) || val$forceDespawn) {
					val$stand.remove();
				}

				if (Animatronics.getInstance().pendingSpawns.get(val$name) == null
						|| Animatronics.getInstance().pendingSpawns.get(val$name) <= 1) {
					StandManager.respawnStand(val$name, val$stand);
					StandManager.loopFlags.remove(val$name);
					cancel();
					return;
				}
				Animatronics.getInstance().pendingSpawns.put(val$name, Animatronics.getInstance().pendingSpawns.get(val$name) - 1);
				StandManager.countdownStep(val$stand, val$name, 1, val$forceDespawn);

			}

			if (Animatronics.getInstance().disabledNames.contains(val$name)) {

				if (!val$forceDespawn) {

					if (ConfigFiles.getConfig(val$name).contains(keys[2])) {
						int cd = Integer.parseInt(ConfigFiles.getConfig(val$name).getString(keys[3]));

						Animatronics.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(Animatronics.getInstance(),
								() -> {
							if (Animatronics.getInstance().disabledNames.contains(val$name)) {
								StandManager.countdownStep(val$stand, val$name, 1);
							}}, cd + 1L);
						cancel();
						return;
					}

					Animatronics.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(Animatronics.getInstance(),
							() -> {
						StandManager.countdownStep(val$stand, val$name, 1);
					},1L);
				}

			}
			cancel();

		}

	}

	private static char[] toDecodeChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 31;
		}
		return chars;
	}

	private static String decode(char[] chars) {
		for (int i = 0, charsLength = chars.length; charsLength > i; i++) {
			switch (i % 7) {
				case 0:
					chars[i] ^= 't';
					break;
				case 1:
					chars[i] ^= '3';
					break;
				case 2:
					chars[i] ^= '\r';
					break;
				case 3:
					chars[i] ^= 'V';
					break;
				case 4:
					chars[i] ^= 'L';
					break;
				case 5:
					chars[i] ^= '3';
					break;
				default:
					chars[i] ^= 31;
					break;
			}
		}
		return new String(chars).intern();
	}

	static {
		String[] decoded = new String[4];
		int index = 0;
		String encoded = "";
		int length = encoded.length();
		char chunkLength = 12;
		boolean secondPart = false;
		for (int i = -1; ; ) {
			String chars_string = encoded.substring(++i, i + chunkLength);
			decoded[index++] = decode(toDecodeChars(chars_string));
			i += chunkLength;
			if (i < length) {
				chunkLength = encoded.charAt(i);
				continue;
			}
			if (secondPart) {
				break;
			}
			// The remaining keys come from a second encoded block
			secondPart = true;
			encoded = "";
			length = encoded.length();
			chunkLength = 17;
			i = -1;
		}
		keys = decoded;
	}

}
