package com.velnovel;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import standin.ConsoleServer;

/** The server stand-in started in a folder of its own, with the plug-in enabled, and what it prints. */
class Session {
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
}
