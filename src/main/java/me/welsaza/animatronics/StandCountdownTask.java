/*
 * Plays one step of a countdown animation. It uses the forward move order and the same setup tick
 * as the forward task, but looks for the next transition in the ConfigFile passed in and chains
 * through countdownStep. On completion a counted name may have its stand removed before the count
 * is checked; it then respawns the stand or starts another play. A looping name is rescheduled
 * unless forceDespawn is set. An abort removes the stand unless it comes right after the setup
 * run.
 */
package me.welsaza.animatronics;

import org.bukkit.entity.ArmorStand;
import org.bukkit.scheduler.BukkitRunnable;

final class StandCountdownTask extends BukkitRunnable {

	int ticks = -1;
	final String name;
	final PoseTransition pose;
	final ArmorStand stand;
	final ConfigFile config;
	final int run;
	final boolean forceDespawn;
	private static final String[] keys;

	StandCountdownTask(String name, PoseTransition pose, ArmorStand stand, ConfigFile config, int run, boolean forceDespawn) {
		super();
		this.name = name;
		this.pose = pose;
		this.stand = stand;
		this.config = config;
		this.run = run;
		this.forceDespawn = forceDespawn;
	}

	public void run() {

		boolean abort = Animatronics.abortFlag;

		if (abort) {
			if (ticks != 0) {
				stand.remove();
			}
			cancel();
			return;
		}

		if (ticks == -1) {
			StandManager.loopFlags.put(name, false);
		}

		// get is unboxed directly; the entry exists because the first run puts it.
		if (StandManager.loopFlags.get(name)) {
			StandManager.loopFlags.remove(name);
			cancel();
			return;
		}

		ticks++;
		if (ticks <= 0) return;
		pose.applyPose();
		StandManager.moveStand(stand, stand.getLocation().add(pose.getLocation()),
				stand.getLocation().getYaw() + pose.getYaw());

		if (ticks >= pose.getSegments()) {

			// As in the forward task, run n checks suffix n + 2 and chains to run n + 1.
			if (config.contains(keys[0] + name + "" + (run + 2))) {
				StandManager.countdownStep(stand, name, run + 1, forceDespawn);
				cancel();
				return;
			}

			if (Animatronics.getInstance().remainingPlays.containsKey(name) || forceDespawn) {

				// Unlike the forward task, removal happens on every completed counted play, not
				// only the last.
				if (ConfigFiles.getConfig(name).getBoolean(keys[0] + name + keys[1]) || forceDespawn) {
					stand.remove();
				}

				if (Animatronics.getInstance().remainingPlays.get(name) == null
						|| Animatronics.getInstance().remainingPlays.get(name) <= 1) {
					StandManager.respawnStand(name, stand);
					StandManager.loopFlags.remove(name);
					cancel();
					return;
				}
				Animatronics.getInstance().remainingPlays.put(name, Animatronics.getInstance().remainingPlays.get(name) - 1);
				StandManager.countdownStep(stand, name, 1, forceDespawn);

			}

			if (Animatronics.getInstance().loopingNames.contains(name)) {

				if (!forceDespawn) {

					// Presence is checked under keys[2], but the delay is read from keys[3]; the
					// restart happens after delay + 1 ticks and only if the name is still looping.
					if (ConfigFiles.getConfig(name).contains(keys[2])) {
						int delay = Integer.parseInt(ConfigFiles.getConfig(name).getString(keys[3]));

						Animatronics.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(Animatronics.getInstance(),
								() -> {
							if (Animatronics.getInstance().loopingNames.contains(name)) {
								StandManager.countdownStep(stand, name, 1);
							}}, delay + 1L);
						cancel();
						return;
					}

					// Without a configured delay, the loop restarts on the next tick and does not
					// first return the stand to its start location.
					Animatronics.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(Animatronics.getInstance(),
							() -> {
						StandManager.countdownStep(stand, name, 1);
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
		// Decodes two encoded blocks into one array of four entries. The first block starts with a
		// chunk length of 12, and the second, started by the secondPart switch, starts with 17.
		// Inside each block, the char after a chunk gives the next chunk's length.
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
