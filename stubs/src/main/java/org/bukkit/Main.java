package org.bukkit;

import com.andrei1058.bedwars.API;
import com.andrei1058.bedwars.api.BedWars;
import com.andrei1058.bedwars.api.arena.Arena;
import com.andrei1058.bedwars.api.arena.Team;
import com.andrei1058.bedwars.api.events.gameplay.GameEndEvent;
import com.andrei1058.bedwars.api.events.player.PlayerBedBreakEvent;
import com.andrei1058.bedwars.api.events.player.PlayerFirstSpawnEvent;
import com.andrei1058.bedwars.api.events.player.PlayerKillEvent;

import me.clip.placeholderapi.PlaceholderAPI;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the server's start, fed by typed lines. It starts a Server in the folder given (or
 * the current one) with the stand-in plug-ins whose folders plugins/ holds (BedWars1058,
 * PlaceholderAPI, BedWarsProxy), loads the plug-in that plugin.yml on the class path names, and
 * enables them all. Each line of input is then one event or request:
 * <pre>
 *   spawn &lt;group&gt; &lt;player&gt;
 *   kill &lt;group&gt; &lt;killer|-&gt; &lt;victim&gt; [final]
 *   bed &lt;group&gt; &lt;breaker&gt; &lt;victim,victim...&gt;
 *   end &lt;group&gt; &lt;winner,...&gt; &lt;loser,...|-&gt;
 *   papi &lt;player&gt; &lt;text&gt;
 *   quit &lt;player&gt;
 * </pre>
 * Players are known by name, each with a fixed UUID, online and playing once named in a line other
 * than end, until they quit. After each line it waits until the async tasks are done; at the end of
 * input it disables the plug-ins.
 */
public final class Main {
    public static void main(String[] args) throws Exception {
        run(new File(args.length > 0 ? args[0] : "."), new BufferedReader(new InputStreamReader(System.in)));
    }

    public static void run(File folder, BufferedReader in) throws Exception {
        Server server = new Server(folder);
        PluginManager plugins = server.getPluginManager();
        for (String name : List.of("BedWars1058", "PlaceholderAPI", "BedWarsProxy")) {
            if (new File(server.getPluginsFolder(), name).isDirectory()) {
                plugins.addPlugin(name, name.equals("PlaceholderAPI") ? new PlaceholderAPI() : new JavaPlugin(), null);
            }
        }
        if (plugins.getPlugin("BedWars1058") != null) server.getServicesManager().register(BedWars.class, new API());
        plugins.loadPlugin(Main.class.getClassLoader());
        plugins.enablePlugins();
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            String[] words = line.trim().split("\\s+");
            try {
                Arena arena = new Arena(words[1]);
                switch (words[0]) {
                    case "spawn" -> plugins.callEvent(new PlayerFirstSpawnEvent(player(server, words[2]), arena));
                    case "kill" -> plugins.callEvent(new PlayerKillEvent(arena,
                            words[2].equals("-") ? null : player(server, words[2]), player(server, words[3]),
                            words.length > 4 && words[4].equals("final") ? PlayerKillEvent.Cause.FINAL_KILL : PlayerKillEvent.Cause.KILL));
                    case "bed" -> plugins.callEvent(new PlayerBedBreakEvent(player(server, words[2]), arena, new Team(players(server, words[3]))));
                    case "end" -> plugins.callEvent(new GameEndEvent(arena, uniqueIds(words[2]), uniqueIds(words[3])));
                    case "quit" -> server.removePlayer(uniqueId(words[1]));
                    case "papi" -> {
                        String text = line.trim().split("\\s+", 3)[2];
                        System.out.println(plugins.getPlugin("PlaceholderAPI") instanceof PlaceholderAPI placeholderAPI
                                ? placeholderAPI.setPlaceholders(player(server, words[1]), text) : text);
                    }
                    default -> System.out.println("Unknown line: " + line);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                System.out.println("Unknown line: " + line);
            }
            server.getScheduler().awaitIdle();
        }
        plugins.disablePlugins();
    }

    /** The fixed UUID a player name stands for. */
    public static UUID uniqueId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private static Player player(Server server, String name) {
        UUID id = uniqueId(name);
        if (server.getPlayer(id) == null) server.addPlayer(new Player(id));
        return server.getPlayer(id);
    }

    /** The names of a comma-separated list, none for "-". */
    private static List<String> names(String list) {
        return list.equals("-") ? List.of() : List.of(list.split(","));
    }

    private static List<Player> players(Server server, String names) {
        return names(names).stream().map(name -> player(server, name)).toList();
    }

    private static List<UUID> uniqueIds(String names) {
        return names(names).stream().map(Main::uniqueId).toList();
    }
}
