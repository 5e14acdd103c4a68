package pgs.vasiliyVolkov.plugin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Main;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Runs the plug-in the way a server owner does: the stand-in host loads it from plugin.yml, enables
 * it, delivers the typed events and resolves placeholders. The MySQL cases need the MariaDB server
 * that .ci/run starts (settings PGS_MYSQL_HOST and PGS_MYSQL_PORT, database, user and password pgs).
 */
class PerGroupStatsTest {
    /**
     * Environment values win over these defaults; both connect and the written config use them, so
     * the test and the plug-in reach the same server.
     */
    static final String HOST = System.getenv().getOrDefault("PGS_MYSQL_HOST", "localhost");
    static final String PORT = System.getenv().getOrDefault("PGS_MYSQL_PORT", "3306");
    static final String LOG = "[INFO] [PerGroupStats] ";
    /**
     * A new folder per test, laid out as a server root with plugins/<name>/ for each installed
     * plug-in, including the plug-in's own data folder.
     */
    @TempDir
    Path folder;

    /**
     * Main counts a plug-in as installed when its directory exists, so the directory matters even
     * when the config text is empty.
     */
    void install(String plugin, String config) throws Exception {
        Files.createDirectories(folder.resolve("plugins/" + plugin));
        Files.writeString(folder.resolve("plugins/" + plugin + "/config.yml"), config);
    }

    /**
     * With enable true, drops pgs_data on the MySQL server first so rows from earlier tests cannot
     * leak in; with false it makes no connection, so the SQLite cases need no server.
     */
    String database(boolean enable) throws SQLException {
        if (enable) {
            try (Connection c = connect("mysql")) {
                c.createStatement().executeUpdate("DROP TABLE IF EXISTS pgs_data");
            }
        }
        // Returns a database section for config.yml: enable, then host and port from the
        // environment, then the fixed database, user and pass pgs, each indented under database.
        return "database:\n  enable: " + enable + "\n  host: " + HOST + "\n  port: " + PORT
                + "\n  database: pgs\n  user: pgs\n  pass: pgs\n  ssl: false\n";
    }

    /** BedWars1058 on the given backend, with PlaceholderAPI. */
    void local(String backend) throws Exception {
        install("PlaceholderAPI", "");
        // Only Solo and Doubles are configured groups, which the placeholder test relies on.
        install("BedWars1058", database(backend.equals("mysql")) + "arenaGroups: [Solo, Doubles]\n");
    }

    /**
     * Swaps System.out because both the log handler and the papi answers print there; the finally
     * restores it even when Main throws.
     */
    List<String> run(String... lines) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        System.setOut(new PrintStream(output, true));
        try {
            // Main reads until end of input and then disables the plug-ins, so the last captured
            // log line is the stop message.
            Main.run(folder.toFile(), new BufferedReader(new StringReader(String.join("\n", lines))));
        } finally {
            System.setOut(console);
        }
        return output.toString().lines().toList();
    }

    /** What the papi lines printed: the output less the log lines. */
    List<String> answers(String... lines) throws Exception {
        // Log lines start with "[LEVEL]"; an answer that itself began with [ would be dropped too.
        return run(lines).stream().filter(line -> !line.startsWith("[")).toList();
    }

    /**
     * The SQLite path is the plug-in's data folder, plugins/ plus the name from plugin.yml, plus
     * database.db, so it matches only while that name is PerGroupStats.
     */
    Connection connect(String backend) throws SQLException {
        return backend.equals("mysql")
                ? DriverManager.getConnection("jdbc:mysql://" + HOST + ":" + PORT + "/pgs?useSSL=false", "pgs", "pgs")
                : DriverManager.getConnection("jdbc:sqlite:" + folder.resolve("plugins/PerGroupStats/database.db"));
    }

    /** The stored rows of a player in group Solo, the columns after name joined by commas. */
    List<String> rows(String backend, String player) throws SQLException {
        List<String> rows = new ArrayList<>();
        try (Connection c = connect(backend)) {
            PreparedStatement ps = c.prepareStatement("SELECT * FROM pgs_data WHERE name=?");
            // Same key shape the plug-in stores: the group, a dot, then the UUID Main derives from
            // the name.
            ps.setString(1, "Solo." + Main.uniqueId(player));
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                List<String> columns = new ArrayList<>();
                // JDBC columns are 1-based and column 1 is name, so starting at 2 leaves the ten
                // stat columns; a zeroed row gives 0,0,0,0,0,0,0,0,0,0.
                for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) columns.add(rs.getString(i));
                rows.add(String.join(",", columns));
            }
        }
        return rows;
    }

    @ParameterizedTest
    @ValueSource(strings = {"sqlite", "mysql"})
    void enablesOnTheBackendOfBedWars1058AndLogsItsStop(String backend) throws Exception {
        local(backend);
        List<String> expected = new ArrayList<>();
        // MySQL adds its two connection lines ahead of the others.
        if (backend.equals("mysql")) expected.addAll(List.of(LOG + "Connecting to MySQL...", LOG + "MySQL connected, enjoy!"));
        expected.addAll(List.of(LOG + "Hooking to PlaceholderAPI...", LOG + "Placeholders registered successfully.",
                LOG + "Listeners are ready, plugin enabled!", LOG + "Saved data, plugin disabled."));
        assertEquals(expected, run());
        // No events were sent, so enabling alone must create no row.
        assertEquals(List.of(), rows(backend, "ann"));
    }

    @Test
    void refusesMissingOrClashingSetups() throws Exception {
        String severe = "[SEVERE] [PerGroupStats] ", stop = LOG + "Saved data, plugin disabled.";
        // Only PlaceholderAPI is installed here; the later installs add to the same folder, so
        // each later run sees the earlier plug-ins too.
        install("PlaceholderAPI", "");
        assertEquals(List.of(severe + "Didn't installed BedWars1058 or PlaceholderAPI or both!",
                severe + "Dependencies missing, disabling this plugin...", stop), run());
        install("BedWarsProxy", database(false));
        // The stop line comes before the papi answer because the plug-in disables itself while
        // enabling, and the placeholder comes back unchanged.
        assertEquals(List.of(severe + "You are using BedWarsProxy, which is required MySQL connected!",
                severe + "Server not connected to MySQL, disabling...", stop, "%pgstats_kills_Solo%"),
                run("papi ann %pgstats_kills_Solo%"));
        // Now the BedWars1058 and BedWarsProxy folders both exist.
        install("BedWars1058", database(false) + "arenaGroups: [Solo]\n");
        assertEquals(List.of(severe + "BedWars1058 and BedWarsProxy should not be installed together!", stop), run());
    }

    @ParameterizedTest
    @ValueSource(strings = {"sqlite", "mysql"})
    void firstSpawnMakesOneZeroedRow(String backend) throws Exception {
        local(backend);
        // The second spawn of the same player must not add another row.
        run("spawn Solo ann", "spawn Solo ann");
        assertEquals(List.of("0,0,0,0,0,0,0,0,0,0"), rows(backend, "ann"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"sqlite", "mysql"})
    void killsAndFinalKillsCountForBothPlayers(String backend) throws Exception {
        local(backend);
        // Expects ann at 2 kills, 1 final kill and 0 deaths, and bob at 2 deaths and 1 final
        // death: the final kill counts as a kill for ann but not as a plain death for bob, and the
        // killerless kill still counts bob's death. Bob's win in the first end line is followed by
        // the final death, after which the test expects 2 games played and a streak of 0.
        assertEquals(List.of("2 1 0", "2 1 2 0"), answers("spawn Solo ann", "spawn Solo bob", "end Solo bob -",
                "kill Solo ann bob", "kill Solo ann bob final", "kill Solo - bob",
                "papi ann %pgstats_kills_Solo% %pgstats_finalkills_Solo% %pgstats_deaths_Solo%",
                "papi bob %pgstats_deaths_Solo% %pgstats_finaldeaths_Solo% %pgstats_gamesplayed_Solo% %pgstats_winstreak_Solo%"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"sqlite", "mysql"})
    void bedBreakCountsTheBreakerAndEachVictim(String backend) throws Exception {
        local(backend);
        // The breaker gets one bed break and each listed victim one lost bed.
        assertEquals(List.of("1 0", "0 1", "0 1"), answers("spawn Solo ann", "spawn Solo bob", "spawn Solo cid",
                "bed Solo ann bob,cid",
                "papi ann %pgstats_bedbreaks_Solo% %pgstats_lostbeds_Solo%",
                "papi bob %pgstats_bedbreaks_Solo% %pgstats_lostbeds_Solo%",
                "papi cid %pgstats_bedbreaks_Solo% %pgstats_lostbeds_Solo%"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"sqlite", "mysql"})
    void gameEndCountsWinnersAndLosersAlsoWhenOffline(String backend) throws Exception {
        local(backend);
        // Bob beats ann, both quit, then ann wins twice while neither is online; ann is expected
        // at 2 wins, streak 2, 1 loss and 2 games, bob at 1 win, 2 losses, streak 0 and 1 game.
        // The trailing 3 and 1 are plain text and pass through unchanged.
        assertEquals(List.of("2 2 1 2 3", "1 2 0 1 1"), answers("spawn Solo ann", "spawn Solo bob",
                "end Solo bob ann", "quit ann", "quit bob", "end Solo ann bob", "end Solo ann bob",
                "papi ann %pgstats_wins_Solo% %pgstats_winstreak_Solo% %pgstats_losses_Solo% %pgstats_gamesplayed_Solo% 3",
                "papi bob %pgstats_wins_Solo% %pgstats_losses_Solo% %pgstats_winstreak_Solo% %pgstats_gamesplayed_Solo% 1"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"sqlite", "mysql"})
    void placeholdersResolveOnlyKnownStatsOfConfiguredGroups(String backend) throws Exception {
        local(backend);
        // Ann's kill counts only in Doubles, so Solo and Default give 0; an empty group, the
        // unknown stat foo and the unconfigured group Trio are left as typed.
        assertEquals(List.of("0 0 1 %pgstats_kills_% %pgstats_foo_Solo% %pgstats_kills_Trio%"), answers(
                "spawn Doubles ann", "spawn Doubles bob", "kill Doubles ann bob", "papi ann %pgstats_kills_Solo% %pgstats_kills_Default% "
                        + "%pgstats_kills_Doubles% %pgstats_kills_% %pgstats_foo_Solo% %pgstats_kills_Trio%"));
    }

    @Test
    void proxyModeServesStatsFromMySqlWithoutListeners() throws Exception {
        install("PlaceholderAPI", "");
        // BedWarsProxy without BedWars1058, so Main registers no BedWars service and the plug-in
        // runs without listeners.
        install("BedWarsProxy", database(true));
        assertEquals(List.of(LOG + "Connecting to MySQL...", LOG + "MySQL connected, enjoy!",
                LOG + "Hooking to PlaceholderAPI...", LOG + "Placeholders registered successfully.",
                LOG + "Listeners are disabled, plugin enabled!", LOG + "Saved data, plugin disabled."), run());
        try (Connection c = connect("mysql")) {
            // Inserted between runs, after the first run made the table; only kills and wins are
            // given.
            PreparedStatement ps = c.prepareStatement("INSERT INTO pgs_data(name, kills, wins) VALUES (?, 7, 2)");
            ps.setString(1, "Trio." + Main.uniqueId("ann"));
            ps.executeUpdate();
        }
        // Trio resolves here although no group list is configured, and Solo gives 0 without a row.
        assertEquals(List.of("7 2 0 %pgstats_kills_%"), answers("spawn Solo ann", "kill Trio ann bob",
                "papi ann %pgstats_kills_Trio% %pgstats_wins_Trio% %pgstats_kills_Solo% %pgstats_kills_%"));
        // The spawn and kill lines stored nothing, as listeners are disabled in this mode.
        assertEquals(List.of(), rows("mysql", "ann"));
    }
}
