/*
 * Plays one pose transition in reverse. Each tick it applies the pose, adds the pose's offset and
 * subtracts its yaw, until getSegments() ticks have passed or an abort is raised. There is no
 * setup tick: ticks starts at 0, so the stand moves on the first run. On completion the task
 * chains to the previous transition if it exists; otherwise it finishes and may remove and respawn
 * the stand.
 */
package me.welsaza.animatronics;

import org.bukkit.entity.ArmorStand;
import org.bukkit.scheduler.BukkitRunnable;

final class ReverseMoveTask extends BukkitRunnable {

	int ticks = 0;
	final PoseTransition pose;
	final ArmorStand stand;
	final String name;
	final int run;
	final boolean forceDespawn;
	private static final String[] keys;

	ReverseMoveTask(PoseTransition pose, ArmorStand stand, String name, int run, boolean forceDespawn) {
		super();
		this.pose = pose;
		this.stand = stand;
		this.name = name;
		this.run = run;
		this.forceDespawn = forceDespawn;
	}

	public void run() {

		boolean abort = Animatronics.abortFlag;

		// Here the pose is applied before the move, while the forward task moves first; the yaw is
		// subtracted but the offset is still added.
		pose.applyPose();
		StandManager.moveStand(stand,
				stand.getLocation().add(pose.getLocation()),
				stand.getLocation().getYaw() - pose.getYaw());
		ticks++;

		if (ticks >= pose.getSegments() || abort) {

			// Run n checks suffix n - 2 and chains to run n - 1; for example, run 3 checks suffix
			// 1 and starts run 2. An abort skips chaining and always removes the stand.
			if (!abort && ConfigFiles.getConfig(name).contains(keys[0] + name + "" + (run - 2))) {
				StandManager.reverseStep(stand, name, run - 1, forceDespawn);
				cancel();
				return;
			} else {
				if (abort || ConfigFiles.getConfig(name).getBoolean(keys[0] + name + keys[1]) || forceDespawn) {
					stand.remove();
				}
			}

			// The stand is respawned only for names that have a play count; this task never
			// decrements the count.
			if (Animatronics.getInstance().remainingPlays.containsKey(name)) {
				StandManager.respawnStand(name, stand);
			}

			cancel();

		}

	}

	/**
	 * Only one-character strings get the extra XOR.
	 */
	private static char[] toDecodeChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 127;
		}
		return chars;
	}

	/**
	 * In-place XOR with a seven-char cycle of key chars, then interned.
	 */
	private static String decode(char[] chars) {
		for (int i = 0, charsLength = chars.length; charsLength > i; i++) {
			switch (i % 7) {
				case 0:
					chars[i] ^= 'i';
					break;
				case 1:
					chars[i] ^= 'G';
					break;
				case 2:
					chars[i] ^= '\003';
					break;
				case 3:
					chars[i] ^= '8';
					break;
				case 4:
					chars[i] ^= '4';
					break;
				case 5:
					chars[i] ^= 'Z';
					break;
				default:
					chars[i] ^= 127;
					break;
			}
		}
		return new String(chars).intern();
	}

	static {
		// Uses the same chunk layout as the forward task, but starts with a chunk length of 12 and
		// advances i before decoding, which has the same effect.
		String[] decoded = new String[2];
		char[] chars;
		int index = 0;
		final String encoded = "";
		final int length = encoded.length();
		char chunkLength = 12;
		for (int i = -1; ; ) {
			String chars_string = encoded.substring(++i, i + chunkLength);
			i += chunkLength;
			chars = toDecodeChars(chars_string);
			chars_string = decode(chars);
			decoded[index++] = chars_string;
			if (i >= length) {
				keys = decoded;
				break;
			}
			chunkLength = encoded.charAt(i);

		}
	}

}
