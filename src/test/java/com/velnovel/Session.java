package com.velnovel;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import standin.ConsoleServer;

/** The server stand-in started in a folder of its own, with the plug-in enabled, and what it prints. */
class Session {
    /** A round of two in the arena from -10 -10 to 10 10, with money rewards on. */
    static final String READY = "Settings:\n  neededPlayers: 2\n"
            + "  playerSpawn: {==: Vector, x: 0, y: 64, z: 5}\n  zombieSpawn: {==: Vector, x: 0, y: 64, z: -5}\n"
            + "  rectangle:\n    first: {==: Vector, x: -10, y: 0, z: -10}\n    second: {==: Vector, x: 10, y: 0, z: 10}\n"
            + "Rewards: {vault: {enabled: true, money: {enabled: true}}}\n";

    private final File data;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final ConsoleServer server;

    /** config, when not null, is written to config.yml before the start. */
    Session(File folder, String config, String... args) throws Exception {
        data = new File(folder, "plugins/ZombieMinigame");
        if (config != null) {
            write("config.yml", config);
        }
        server = new ConsoleServer(folder, new PrintStream(printed, true, UTF_8), args);
    }

    /** Types the lines and returns what the server printed since the last call. */
    String type(String... lines) {
        for (String line : lines) {
            server.type(line);
        }
        String out = printed.toString(UTF_8);
        printed.reset();
        return out;
    }

    FileConfiguration read(String file) {
        return YamlConfiguration.loadConfiguration(new File(data, file));
    }

    void write(String file, String text) throws IOException {
        data.mkdirs();
        Files.writeString(new File(data, file).toPath(), text);
    }

    /** The player that the output names as the first zombie. */
    static String zombie(String out) {
        Matcher m = Pattern.compile("\\[(\\w+)\\] You are now the Zombie!").matcher(out);
        assertTrue(m.find(), out);
        return m.group(1);
    }
}
