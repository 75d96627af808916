/*
 * Plays one forward pose transition of a named armor stand animation. Each tick it moves the stand
 * by the pose's offset and yaw and applies the pose, until pose.getSegments() ticks have passed.
 * On completion it chains to the next transition when the config has one. Otherwise it uses up one
 * of the name's remaining plays, restarts a looping name, or ends the animation.
 * StandManager.loopFlags is shared with other tasks: this task puts false on its first run and
 * stops when the value becomes true, and Animatronics.abortFlag can stop it on any tick.
 */
package me.welsaza.animatronics;

import org.bukkit.entity.ArmorStand;
import org.bukkit.scheduler.BukkitRunnable;

final class ForwardMoveTask extends BukkitRunnable {

	/**
	 * Starting at -1 makes the first run a setup tick that only registers the loop flag; movement
	 * starts on the second run at ticks 1. With 4 segments, the stand moves on runs 2 to 5 and the
	 * task finishes at ticks 4.
	 */
	int ticks = -1;
	final String name;
	final ArmorStand stand;
	final PoseTransition pose;
	final int run;
	final boolean forceDespawn;
	/**
	 * Filled once by the static initializer and used as parts of config paths.
	 */
	private static final String[] keys;

	ForwardMoveTask(String name, ArmorStand stand, PoseTransition pose, int run, boolean forceDespawn) {
		super();
		this.name = name;
		this.stand = stand;
		this.pose = pose;
		this.run = run;
		this.forceDespawn = forceDespawn;
	}

	public void run() {

		boolean abort = Animatronics.abortFlag;

		if (abort) {
			// An abort at ticks 0, meaning right after the setup run, removes the stand only when
			// forceDespawn is set. A later abort replaces the stand with a respawned one when the
			// name's remaining-play count is not 0.
			if (ticks == 0) {
				if (forceDespawn) {
					stand.remove();
				}
				cancel();
				return;
			}
			if (Animatronics.getInstance().remainingPlays.get(name) != 0) {
				stand.remove();
				StandManager.respawnStand(name, stand);
				StandManager.loopFlags.remove(name);
			}
			cancel();
			return;
		}

		if (ticks == -1) {
			StandManager.loopFlags.put(name, false);
		}

		if (StandManager.loopFlags.containsKey(name)) {
			// A true flag, set outside this task, stops the animation and clears the entry.
			if (StandManager.loopFlags.get(name)) {
				StandManager.loopFlags.remove(name);
				cancel();
				return;
			}
			ticks++;
		} else {
			ticks++;
		}

		if (ticks <= 0) return;

		// The offset is added to the current location, so movement builds up: an offset of 0.1 in
		// y over 10 segments raises the stand by one block.
		StandManager.moveStand(stand, stand.getLocation().add(pose.getLocation()),
				stand.getLocation().getYaw() + pose.getYaw());
		pose.applyPose();

		if (ticks >= pose.getSegments()) {

			// Run n looks for the config key with suffix n + 2 and chains to run n + 1. For
			// example, run 1 checks suffix 3 and starts run 2.
			if (ConfigFiles.getConfig(name).contains(keys[1] + name + "" + (run + 2))) {
				StandManager.forwardStep(stand, name, run + 1, forceDespawn);
				cancel();
				return;
			}

			if (Animatronics.getInstance().remainingPlays.containsKey(name) || forceDespawn) {
				// The last counted play, a missing count or forceDespawn ends the animation: the
				// stand is removed if the config flag or forceDespawn says so, then respawned.
				// Otherwise the count drops, for example from 3 to 2, and playback restarts at run
				// 1.
				if (Animatronics.getInstance().remainingPlays.get(name) == null
						|| Animatronics.getInstance().remainingPlays.get(name) <= 1 || forceDespawn) {
					if (ConfigFiles.getConfig(name).getBoolean(keys[1] + name + keys[0]) || forceDespawn) {
						stand.remove();
					}

					StandManager.respawnStand(name, stand);
					StandManager.loopFlags.remove(name);
					cancel();
					return;
				}
				Animatronics.getInstance().remainingPlays.put(name, Animatronics.getInstance().remainingPlays.get(name) - 1);
				StandManager.forwardStep(stand, name, 1, forceDespawn);
				cancel();
				return;
			}

			if (Animatronics.getInstance().loopingNames.contains(name)) {

				if (stand.isDead()) {
					Animatronics.getInstance().loopingNames.remove(name);
					return;
				}

				// With a configured delay, the stand returns to its start location after delay + 1
				// ticks and playback restarts at delay + 3. Both callbacks check loopingNames
				// again, so stopping the loop in between cancels them.
				if (ConfigFiles.getConfig(name).contains(keys[2])) {
					int delay = Integer.parseInt(ConfigFiles.getConfig(name).getString(keys[2]));
					Animatronics.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(Animatronics.getInstance(),
							() -> {
						if (Animatronics.getInstance().loopingNames.contains(name)) {
							StandManager.moveStand(stand, PoseManager.getLocation(name));
						}}, delay + 1L);
					Animatronics.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(Animatronics.getInstance(),
							() -> {
						if (Animatronics.getInstance().loopingNames.contains(name)) {
							StandManager.forwardStep(stand, name, 1);
						}}, delay + 3L);
					cancel();
					return;
				}

				// A stand already at its start location restarts at once; otherwise it is moved
				// there on the next tick and playback restarts two ticks later.
				if (PoseManager.getLocation(name).equals(stand.getLocation())) {
					StandManager.forwardStep(stand, name, 1);
					cancel();
					return;
				}

				Animatronics.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(Animatronics.getInstance(),
						() -> {
					StandManager.moveStand(stand, PoseManager.getLocation(name));
				},1L);
				Animatronics.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(Animatronics.getInstance(),
							() -> {
						StandManager.forwardStep(stand, name, 1);
					},3L);
				cancel();

			}else {

				// A single, uncounted, non-looping play simply ends, and the config flag decides
				// whether the stand is removed.
				if (ConfigFiles.getConfig(name).getBoolean(keys[1] + name + keys[0])) {
					stand.remove();
				}
				cancel();

			}

		}

	}

	/**
	 * Only a one-character string gets this extra XOR on its single char; longer strings pass
	 * through unchanged.
	 */
	private static char[] toDecodeChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 109;
		}
		return chars;
	}

	/**
	 * XORs each char in place with one of seven key chars, chosen by index mod 7, and interns the
	 * result.
	 */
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
		// Splits the encoded text into chunks: the first is 8 chars long, and the char that
		// follows each chunk gives the next chunk's length. Because ++i is evaluated before i +
		// chunkLength, that length char is skipped when the next substring is taken.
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
