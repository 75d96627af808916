package me.welsaza.animatronics;

import org.bukkit.entity.ArmorStand;
import org.bukkit.scheduler.BukkitRunnable;

final class ForwardMoveTask extends BukkitRunnable {

	int ticks = -1;
	final String val$name;
	final ArmorStand val$stand;
	final ArmorStandPose2 val$pose;
	final int val$run;
	final boolean val$forceDespawn;
	private static final String[] keys;

	ForwardMoveTask(String name, ArmorStand stand, ArmorStandPose2 pose, int run, boolean forceDespawn) {
		super();
		val$name = name;
		val$stand = stand;
		val$pose = pose;
		val$run = run;
		val$forceDespawn = forceDespawn;
	}

	public void run() {

		boolean cached = Animatronics.abortFlag;

		if (cached) {
			if (ticks == 0) {
				if (val$forceDespawn) {
					val$stand.remove();
				}
				cancel();
				return;
			}
			if (Animatronics.getInstance().pendingSpawns.get(val$name) != 0) {
				val$stand.remove();
				StandManager.respawnStand(val$name, val$stand);
				StandManager.loopFlags.remove(val$name);
			}
			cancel();
			return;
		}

		if (ticks == -1) {
			StandManager.loopFlags.put(val$name, false);
		}

		if (StandManager.loopFlags.containsKey(val$name)) {
			if (StandManager.loopFlags.get(val$name)) {
				StandManager.loopFlags.remove(val$name);
				cancel();
				return;
			}
			ticks++;
		} else {
			ticks++;
		}

		if (ticks <= 0) return;

		StandManager.moveStand(val$stand, val$stand.getLocation().add(val$pose.getLocation()),
				val$stand.getLocation().getYaw() + val$pose.getYaw());
		val$pose.applyPose();

		if (ticks >= val$pose.getSegments()) {

			if (ConfigFiles.getConfig(val$name).contains(keys[1] + val$name + "" + (val$run + 2))) {
				StandManager.forwardStep(val$stand, val$name, val$run + 1, val$forceDespawn);
				cancel();
				return;
			}

			if (Animatronics.getInstance().pendingSpawns.containsKey(val$name) || val$forceDespawn) {
				if (Animatronics.getInstance().pendingSpawns.get(val$name) == null
						|| Animatronics.getInstance().pendingSpawns.get(val$name) <= 1 || val$forceDespawn) {
					if (ConfigFiles.getConfig(val$name).getBoolean(keys[1] + val$name + keys[0]) || val$forceDespawn) {
						val$stand.remove();
					}

					StandManager.respawnStand(val$name, val$stand);
					StandManager.loopFlags.remove(val$name);
					cancel();
					return;
				}
				Animatronics.getInstance().pendingSpawns.put(val$name, Animatronics.getInstance().pendingSpawns.get(val$name) - 1);
				StandManager.forwardStep(val$stand, val$name, 1, val$forceDespawn);
				cancel();
				return;
			}

			if (Animatronics.getInstance().disabledNames.contains(val$name)) {

				if (val$stand.isDead()) {
					Animatronics.getInstance().disabledNames.remove(val$name);
					return;
				}

				if (ConfigFiles.getConfig(val$name).contains(keys[2])) {
					int cd = Integer.parseInt(ConfigFiles.getConfig(val$name).getString(keys[2]));
					Animatronics.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(Animatronics.getInstance(),
							() -> {
						if (Animatronics.getInstance().disabledNames.contains(val$name)) {
							StandManager.moveStand(val$stand, PoseManager.getLocation(val$name));
						}}, cd + 1L);
					Animatronics.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(Animatronics.getInstance(),
							() -> {
						if (Animatronics.getInstance().disabledNames.contains(val$name)) {
							StandManager.forwardStep(val$stand, val$name, 1);
						}}, cd + 3L);
					cancel();
					return;
				}

				if (PoseManager.getLocation(val$name).equals(val$stand.getLocation())) {
					StandManager.forwardStep(val$stand, val$name, 1);
					cancel();
					return;
				}

				Animatronics.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(Animatronics.getInstance(),
						() -> {
					StandManager.moveStand(val$stand, PoseManager.getLocation(val$name));
				},1L);
				Animatronics.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(Animatronics.getInstance(),
							() -> {
						StandManager.forwardStep(val$stand, val$name, 1);
					},3L);
				cancel();

			}else {

				if (ConfigFiles.getConfig(val$name).getBoolean(keys[1] + val$name + keys[0])) {
					val$stand.remove();
				}
				cancel();

			}

		}

	}

	private static char[] toDecodeChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 109;
		}
		return chars;
	}

	private static String decode(char[] chars) {
		for (int i = 0, charsLength = chars.length; charsLength > i; i++) {
			switch (i % 7) {
				case 0:
					chars[i] ^= 'j';
					break;
				case 1:
					chars[i] ^= 'x';
					break;
				case 2:
					chars[i] ^= '4';
					break;
				case 3:
					chars[i] ^= '\013';
					break;
				case 4:
					chars[i] ^= ')';
					break;
				case 5:
					chars[i] ^= 'D';
					break;
				default:
					chars[i] ^= 'm';
					break;
			}
		}
		return new String(chars).intern();
	}

	static {
		String[] decoded = new String[3];
		char[] chars;
		int index = 0;
		final String encoded = "";
		final int length = encoded.length();
		char chunkLength = 8;
		for (int i = -1; ; ) {
			String chars_string = encoded.substring(++i, i + chunkLength);
			chars = toDecodeChars(chars_string);
			chars_string = decode(chars);
			decoded[index++] = chars_string;
			i += chunkLength;
			if (i >= length) {
				keys = decoded;
				break;
			}
			chunkLength = encoded.charAt(i);

		}
	}

}
