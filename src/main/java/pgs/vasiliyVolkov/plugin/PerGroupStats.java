/*
 * Starts the plugin in one of two modes, depending on which BedWars plugins are installed. If
 * BedWars1058 and PlaceholderAPI are present without BedWarsProxy, it picks MySQL or SQLite from
 * the BedWars database.enable setting, then registers the placeholder expansion and four game
 * event listeners. If BedWarsProxy is present, it requires MySQL and registers only the
 * placeholders. The mode is stored in noBwProxy before the expansion is registered, because the
 * expansion reads it through the static plugin() accessor on every request. onDisable closes the
 * MySQL pool if one was opened.
 */
package pgs.vasiliyVolkov.plugin;

import com.andrei1058.bedwars.api.BedWars;
import com.zaxxer.hikari.HikariDataSource;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import pgs.vasiliyVolkov.databases.SQLite;
import pgs.vasiliyVolkov.databases.mySQL;
import pgs.vasiliyVolkov.listeners.onBedBreak;
import pgs.vasiliyVolkov.listeners.onFirstSpawn;
import pgs.vasiliyVolkov.listeners.onKill;
import pgs.vasiliyVolkov.listeners.onWin;
import pgs.vasiliyVolkov.utils.configUtils;

public final class PerGroupStats extends JavaPlugin {
    /**
     * Holds database.enable from the BedWars1058 main config or from the BedWarsProxy config; it
     * stays null when dependencies are missing and the plugin disables itself before reading
     * either config.
     */
    public Boolean mysql;
    public HikariDataSource msql;
    /**
     * True in standalone mode and false in proxy mode; it stays null on the dependencies-missing
     * path.
     */
    public Boolean noBwProxy;
    /**
     * Returns the instance Bukkit created for this class through JavaPlugin.getPlugin, so the
     * placeholder expansion can read noBwProxy without being passed a reference.
     */
    public static PerGroupStats plugin(){
        return PerGroupStats.getPlugin(PerGroupStats.class);
    }
    configUtils configUtils = new configUtils();
    @Override
    public void onEnable() {
        // Standalone mode needs both BedWars1058 and PlaceholderAPI; if either is missing, control
        // goes to the outer else, which accepts BedWarsProxy as the alternative setup.
        if (Bukkit.getPluginManager().getPlugin("BedWars1058") != null &&
                Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null){
            if (Bukkit.getPluginManager().getPlugin("BedWarsProxy") == null){
                BedWars BWApi = Bukkit.getServicesManager().getRegistration(BedWars.class).getProvider();
                mysql = BWApi.getConfigs().getMainConfig().getBoolean("database.enable");
                noBwProxy = true;
                if (mysql) {
                    getLogger().info("Connecting to MySQL...");
                    // The pool is stored in msql before createTables runs on a second mySQL
                    // instance, and onDisable later closes it.
                    msql = new mySQL().connect();
                    new mySQL().createTables();
                    getLogger().info("MySQL connected, enjoy!");
                }else {
                    SQLite sql = new SQLite();
                    sql.load();
                }
                getLogger().info("Hooking to PlaceholderAPI...");
                new placeholders(this).register();
                getLogger().info("Placeholders registered successfully.");
                // Game event listeners are registered only in standalone mode; proxy mode serves
                // placeholders alone.
                getServer().getPluginManager().registerEvents(new onFirstSpawn(), this);
                getServer().getPluginManager().registerEvents(new onKill(), this);
                getServer().getPluginManager().registerEvents(new onBedBreak(), this);
                getServer().getPluginManager().registerEvents(new onWin(), this);
                getLogger().info("Listeners are ready, plugin enabled!");
            }else {
                getLogger().severe("BedWars1058 and BedWarsProxy should not be installed together!");
                // Nothing follows in this branch, so no return is needed after disabling.
                Bukkit.getPluginManager().disablePlugin(this);
            }
        }else {
            if (Bukkit.getPluginManager().getPlugin("BedWarsProxy") == null) {
                getLogger().severe("Didn't installed BedWars1058 or PlaceholderAPI or both!");
                getLogger().severe("Dependencies missing, disabling this plugin...");
                Bukkit.getPluginManager().disablePlugin(this);
            }else {
                // Proxy mode takes the database switch from BedWarsProxy's own config, because
                // BedWars1058 is not loaded here.
                mysql = Bukkit.getPluginManager().getPlugin("BedWarsProxy").getConfig().getBoolean("database.enable");
                noBwProxy = false;
                if (mysql) {
                    getLogger().info("Connecting to MySQL...");
                    msql = new mySQL().connect();
                    new mySQL().createTables();
                    getLogger().info("MySQL connected, enjoy!");
                } else {
                    getLogger().severe("You are using BedWarsProxy, which is required MySQL connected!");
                    getLogger().severe("Server not connected to MySQL, disabling...");
                    Bukkit.getPluginManager().disablePlugin(this);
                    // The return stops the method so a disabled plugin never registers the
                    // placeholder expansion.
                    return;
                }
                getLogger().info("Hooking to PlaceholderAPI...");
                new placeholders(this).register();
                getLogger().info("Placeholders registered successfully.");
                getLogger().info("Listeners are disabled, plugin enabled!");
            }
        }
    }

    @Override
    public void onDisable() {
        // msql is null in SQLite mode or when enabling stopped early, so the check avoids closing
        // a pool that was never created.
        if (msql != null) msql.close();
        getLogger().info("Saved data, plugin disabled.");
    }
}
