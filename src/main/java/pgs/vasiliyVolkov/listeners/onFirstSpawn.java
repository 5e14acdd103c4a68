/*
 * Makes sure a stats row exists when a player first spawns in an arena, keyed by group.uuid, so
 * later counter updates have a value to read. The backend comes from the plugin's own mysql flag
 * rather than the BedWars config the other listeners read, and a null finalKills is taken to mean
 * no row.
 */
package pgs.vasiliyVolkov.listeners;

import com.andrei1058.bedwars.api.events.player.PlayerFirstSpawnEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

import pgs.vasiliyVolkov.databases.SQLite;
import pgs.vasiliyVolkov.databases.mySQL;

import static pgs.vasiliyVolkov.plugin.PerGroupStats.plugin;

public class onFirstSpawn implements Listener {
    @EventHandler
    public void PlayerFirstSpawnEvent(PlayerFirstSpawnEvent event){
        Player player = event.getPlayer();
        String group = event.getArena().getGroup();
        String path = group + "." + player.getUniqueId().toString();
        if(!plugin().mysql) {
            SQLite sql = new SQLite();
            Bukkit.getScheduler().runTaskAsynchronously(plugin(), () -> {
            if (sql.getData(path, "finalKills") == null) {
                sql.createPlayerData(path);
            }
            });
            if(plugin().getConfig().getList("core-modes.groups").contains(group)){

            }
        }else{
            mySQL msql = new mySQL();
            Bukkit.getScheduler().runTaskAsynchronously(plugin(), () -> {
            if(msql.getData(path, "finalKills") == null) {
                // createPlayerData schedules a second async task, so the row appears only after
                // that task runs.
                msql.createPlayerData(path);
            }
            });
        }
    }
}
