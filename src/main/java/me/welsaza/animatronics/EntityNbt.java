package me.welsaza.animatronics;

import io.netty.buffer.ByteBufInputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.EntityEquipment;
import org.yaml.snakeyaml.Yaml;

public class EntityNbt {

    public static final String serverVersion;
    static Method standHandleMethod;
    static Method teleportMethod;
    static Method teleportFallbackMethod;
    static boolean useFallbackTeleport;
    static Method worldLocationMethod;
    public static Method worldChunkMethod;

    static Class tagBaseClass;
    static Class readLimiterClass;
    static Class compoundTagClass;
    static Class endTagClass;
    static Class tagFactoryClass;

    static Class tagReaderClass;
    static Method typeIdMethod;
    static Method writePayloadMethod;

    static Method readPayloadMethod;
    static Method tagFactoryMethod;
    static Method getTagMethod;
    static Method getStringMethod;
    static Method setTagMethod;
    static Method setIntArrayMethod;
    static Constructor yamlConstructor;
    static Class optionsClass;
    static Field limitField;
    static Field unlimitedReadLimit;
    static Field endTagInstance;
    static Boolean ready;

    private static final String[] strings;

    static {
        // decode the packed string table, chunk by chunk
        String[] decoded = new String[36];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0003';
        int pos = -1;
        outer:
        while (true) {
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int mode = -1;
            while (true) {
                String plain = xorDecode(xorChars(chunk));
                switch (mode) {
                    case 0:
                        decoded[count++] = plain;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        serverVersion = Bukkit.getServer().getClass().getPackage().getName().split(strings[12])[3];
                        useFallbackTeleport = false;
                        ready = false;
                        break outer;
                    default:
                        decoded[count++] = plain;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = ""
                                .length();
                        chunkLength = ' ';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                mode = 0;
            }
        }
    }

    private static Class<?> loadNmsClass(String nmsClass) {
        try {
            return Class.forName(MemberNames.remapClass(strings[3] + serverVersion + "" + nmsClass));
        } catch (ClassNotFoundException ignored) {
            return null;
        }
    }

    /**
     * @return false if no way to teleport stands was found, true otherwise.
     */
    public static boolean initReflection() {
        // look up the method that returns the stand's server-side handle
        try {
            Location location = new Location(Bukkit.getWorlds().get(0), 0, 0, 0);

            ArmorStand stand = (ArmorStand) location.getWorld().spawnEntity(location, EntityType.ARMOR_STAND);
            Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Animatronics.getInstance(), stand::remove, 1L);
            Class<?> standClass = stand.getClass();

            standHandleMethod = standClass.getMethod(MemberNames.remapMethod(strings[26], standClass, new Class<?>[0]), new Class<?>[0]);
            standHandleMethod.setAccessible(true);
        } catch (NoSuchMethodException | SecurityException e) {
            Animatronics.getInstance().getLogger().info(strings[28]);
            e.printStackTrace();
        }

        // look up the (x, y, z, yaw, pitch) method on the stand's handle
        try {
            Location location = new Location(Bukkit.getWorlds().get(0), 0, 0, 0);
            ArmorStand stand = (ArmorStand) location.getWorld().spawnEntity(location, EntityType.ARMOR_STAND);
            Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Animatronics.getInstance(), stand::remove, 1L);
            Object handle = standHandleMethod.invoke(stand);

            try {
                Class<?> handleClass = handle.getClass();

                teleportMethod = handleClass.getMethod(MemberNames.remapMethod(strings[23],
                        handleClass, new Class<?>[] { double.class, double.class, double.class, float.class, float.class }), double.class, double.class, double.class, float.class, float.class);

                teleportMethod.setAccessible(true);
            } catch (NoSuchMethodException errored) {
                Class<?> handleClass = handle.getClass();

                teleportMethod = handleClass.getMethod(MemberNames.remapMethod("", handleClass, new Class<?>[] {
                        double.class, double.class, double.class, float.class, float.class
                }), double.class, double.class, double.class, float.class, float.class);

                teleportMethod.setAccessible(true);
            }
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException |
                InvocationTargetException | NullPointerException errored) {
            // fall back to teleporting through the Bukkit API
            try {
                teleportFallbackMethod = EntityNbt.class.getDeclaredMethod("", double.class, double.class, double.class, float.class, float.class, ArmorStand.class);
                useFallbackTeleport = true;
                Animatronics.getInstance().getLogger().info(strings[4]);
            } catch (NoSuchMethodException e) {
                Animatronics.getInstance().getLogger().info(strings[33]);
                return false;
            }
        }

        try {
            worldLocationMethod = Bukkit.getWorlds().get(0).getClass().getDeclaredMethod(strings[21],
                    Location.class, double.class, double.class, double.class);

            worldLocationMethod.setAccessible(true);
        } catch (NoSuchMethodException | SecurityException e) {
            Animatronics.debugLog(strings[5]);
            Animatronics.getInstance().getLogger().info(strings[10]);
        }

        try {
            worldChunkMethod = World.class.getMethod(strings[18], int.class, int.class, boolean.class);
        } catch (NoSuchMethodException | SecurityException | IllegalArgumentException e) {
            Animatronics.getInstance().getLogger().info(strings[29]);
        }

        // options class accepted by a Yaml constructor, with its limit field
        try {
            optionsClass = Class.forName(strings[34]);
            limitField = optionsClass.getDeclaredField(strings[8]);
            limitField.setAccessible(true);

            yamlConstructor = Yaml.class.getConstructor(optionsClass);
        } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | NoSuchMethodException | ClassNotFoundException e) {
            Animatronics.debugLog(strings[24]);
        }

        tagBaseClass = loadNmsClass(strings[6]);
        readLimiterClass = loadNmsClass(strings[9]);
        compoundTagClass = loadNmsClass(strings[31]);
        endTagClass = loadNmsClass(strings[17]);
        tagFactoryClass = loadNmsClass(strings[25]);
        tagReaderClass = loadNmsClass(strings[35]);

        // the NBT members are only looked up when every class was found
        if (tagBaseClass != null && readLimiterClass != null && compoundTagClass != null
                && endTagClass != null && tagFactoryClass != null && tagReaderClass != null) {
            try {
                typeIdMethod = tagBaseClass.getDeclaredMethod(MemberNames.remapMethod(strings[13], tagBaseClass, new Class<?>[0]), new Class<?>[0]);
                typeIdMethod.setAccessible(true);
                writePayloadMethod = tagBaseClass.getDeclaredMethod(
                        MemberNames.remapMethod(strings[19], tagBaseClass, new Class<?>[] { DataOutput.class }),
                        DataOutput.class
                    );
                writePayloadMethod.setAccessible(true);
                unlimitedReadLimit = readLimiterClass.getField(MemberNames.remapField(readLimiterClass, ""));
                unlimitedReadLimit.setAccessible(true);
                readPayloadMethod = tagReaderClass.getDeclaredMethod(
                        MemberNames.remapMethod("", tagReaderClass,
                                new Class<?>[] { DataInput.class, int.class, readLimiterClass }),
                        DataInput.class, int.class, readLimiterClass
                    );
                readPayloadMethod.setAccessible(true);
                tagFactoryMethod = tagFactoryClass.getDeclaredMethod(
                        MemberNames.remapMethod("", tagFactoryClass, new Class<?>[] { int.class }), int.class
                    );
                tagFactoryMethod.setAccessible(true);
                endTagInstance = endTagClass.getField(MemberNames.remapField(endTagClass, ""));
                endTagInstance.setAccessible(true);

                getTagMethod = compoundTagClass.getDeclaredMethod(MemberNames.remapMethod(strings[1], compoundTagClass, new Class<?>[] { String.class }), String.class);
                getTagMethod.setAccessible(true);
                getStringMethod = compoundTagClass.getDeclaredMethod(MemberNames.remapMethod(strings[30], compoundTagClass, new Class<?>[] { String.class }), String.class);
                getStringMethod.setAccessible(true);
                setIntArrayMethod = compoundTagClass.getDeclaredMethod(MemberNames.remapMethod(strings[20], compoundTagClass, new Class<?>[] { String.class, int[].class }), String.class, int[].class);
                setIntArrayMethod.setAccessible(true);
                setTagMethod = compoundTagClass.getDeclaredMethod(MemberNames.remapMethod(strings[0], compoundTagClass, new Class<?>[] { String.class, tagBaseClass }), String.class, tagBaseClass);
                setTagMethod.setAccessible(true);
                Animatronics.getInstance().needsConversion = true;
            } catch (NoSuchMethodException | SecurityException | IllegalArgumentException | NoSuchFieldException e) {
                Animatronics.debugLog(strings[27]);
            }
        }

        try {
            EntityEquipment.class.getDeclaredMethod(strings[14]);
            EntityEquipment.class.getDeclaredMethod(strings[32]);
            ready = true;
            return true;
        } catch (NoSuchMethodException | SecurityException e) {
            Animatronics.debugLog(strings[11]);
            Animatronics.getInstance().getLogger().info(strings[15]);
            return true;
        }
    }

    // Teleport fallback used when the handle's method cannot be found.
    public static void teleportStand(double x, double y, double z, float yaw, float pitch, ArmorStand stand) {
        stand.teleport(new Location(stand.getWorld(), x, y, z, yaw, pitch));
    }

    public static Boolean isReady() {
        return ready;
    }

    public static Yaml createYaml() {
        if (optionsClass == null || yamlConstructor == null) return new Yaml();

        // build the options with a limit of 5000 and pass them to Yaml
        Object optionsInstance;

        try {
            optionsInstance = optionsClass.newInstance();
            limitField.set(optionsInstance, 5000);

            return (Yaml) yamlConstructor.newInstance(optionsInstance);
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException |
                InvocationTargetException e) {
            return new Yaml();
        }
    }

    public static Object applyUuid(Object nbt) {
        try {
            Object tag = getTagMethod.invoke(nbt, strings[2]);
            String uuidStr = (String) getStringMethod.invoke(tag, strings[22]);

            if (uuidStr == null || uuidStr.equals("")) {
                return null;
            }

            // store the UUID as four ints
            UUID uuid = UUID.fromString(uuidStr);
            long most = uuid.getMostSignificantBits();
            long least = uuid.getLeastSignificantBits();
            int[] uuidInts = new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least};
            setIntArrayMethod.invoke(tag, strings[22], uuidInts);
            setTagMethod.invoke(nbt, strings[2], tag);

            return nbt;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static Object readCompressed(InputStream compressed) {
        try (DataInputStream nbtIn = new DataInputStream(new BufferedInputStream(new GZIPInputStream(compressed)))) {
            return readTag(nbtIn, unlimitedReadLimit.get(null));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void writeCompressed(Object nbt, OutputStream compressed) {
        try (DataOutputStream nbtOut = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(compressed)))) {
            writeTag(nbt, nbtOut);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static Object readNbt(DataInputStream nbtIn) {
        try {
            return readTag(nbtIn, unlimitedReadLimit.get(null));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static Object readTag(DataInput input, Object readLimiter) {
        try {
            if (input instanceof ByteBufInputStream) {
                Class<?> cl = Class.forName(strings[16]);
                Constructor<?> dataInputConstructor = cl.getConstructor(DataInput.class, readLimiterClass);
                input = new DataInputStream((InputStream) dataInputConstructor.newInstance((InputStream) input, readLimiterClass.cast(readLimiter)));
            }

            Object raw = readTagPayload(input, 0, readLimiter);

            if (raw == null) {
                throw new IOException(strings[7]);
            }

            return raw;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void writeTag(Object nbtBase, DataOutput output) {
        try {
            output.writeByte((Byte) typeIdMethod.invoke(nbtBase));

            if ((Byte) typeIdMethod.invoke(nbtBase) != 0) {
                output.writeUTF(""); // name, unused
                writePayloadMethod.invoke(nbtBase, output);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static Object readTagPayload(DataInput input, int depth, Object readLimiter) {
        try {
            byte id = input.readByte();

            // id 0 is the end tag
            if (id == 0) {
                return endTagInstance.get(null);
            }

            input.readUTF(); // name, unused
            return readPayloadMethod.invoke(tagFactoryMethod.invoke(null, id), input, depth, readLimiterClass.cast(readLimiter));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static char[] xorChars(String decompiledCharKey) {
        char[] charKey = decompiledCharKey.toCharArray();

        if (charKey.length < 2) {
            charKey[0] ^= '[';
        }

        return charKey;
    }

    private static String xorDecode(char[] encryptedCharKey) {
        for (int i = 0, iM7; i < encryptedCharKey.length; i++) {
            switch (iM7 = i % 7) {
                case 0:
                    iM7 = '-';
                    break;

                case 1:
                    iM7 = '2';
                    break;

                case 2:
                    iM7 = '~';
                    break;

                case 3:
                    iM7 = ':';
                    break;

                case 4:
                    iM7 = '9';
                    break;

                case 5:
                    iM7 = '8';
                    break;

                default:
                    iM7 = '[';
            }

            encryptedCharKey[i] ^= iM7;
        }

        String output = new String(encryptedCharKey);

        return output.intern();
    }

    // Rethrows any exception, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
