/*
 * Updates per-group kill and death counters when a playing killer kills someone. A final kill adds
 * 1 to the killer's finalKills and kills and to the victim's finalDeaths, deaths and gamesPlayed,
 * and resets the victim's winStreak to 0; any other kill adds only the killer's kills and the
 * victim's deaths. Each case runs all its read-then-write updates in one async task, with the
 * backend chosen per event from database.enable.
 */
package pgs.vasiliyVolkov.listeners;

import com.andrei1058.bedwars.api.BedWars;
import com.andrei1058.bedwars.api.events.player.PlayerKillEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

import pgs.vasiliyVolkov.databases.SQLite;
import pgs.vasiliyVolkov.databases.mySQL;

import static pgs.vasiliyVolkov.plugin.PerGroupStats.plugin;

public class onKill implements Listener {
    /**
     * Overwritten at the start of every event, so it only ever holds the latest event's setting.
     */
    Boolean mysql;
    @EventHandler
    public void PlayerKillEvent(PlayerKillEvent event){
        BedWars api = Bukkit.getServicesManager().getRegistration(BedWars.class).getProvider();
        mysql = api.getConfigs().getMainConfig().getBoolean("database.enable");
        Player killer = event.getKiller();
        // Only the killer is checked; the victim is updated whenever the killer is playing.
        if (!api.getArenaUtil().isPlaying(killer)) return;
        String group = event.getArena().getGroup();
        Player victim = event.getVictim();
        // For a final kill the victim's game is counted in gamesPlayed here, while onWin counts it
        // for winners.
        if(event.getCause().isFinalKill()){
            if(mysql) {
                mySQL msql = new mySQL();
                Bukkit.getScheduler().runTaskAsynchronously(plugin(), () -> {
                String path = group + "." + killer.getUniqueId().toString();
                msql.setData(path, "finalKills", Integer.valueOf(msql.getData(path, "finalKills")) + 1);
                msql.setData(path, "kills", Integer.valueOf(msql.getData(path, "kills")) + 1);
                // path is a local of the lambda, so it may be reassigned, unlike the captured
                // group.
                path = group + "." + victim.getUniqueId().toString();
                msql.setData(path, "winStreak", 0);
                // Example: finalDeaths "2" and deaths "7" become 3 and 8; winStreak was already
                // set to 0 without a read.
                msql.setData(path, "finalDeaths", Integer.valueOf(msql.getData(path, "finalDeaths")) + 1);
                msql.setData(path, "deaths", Integer.valueOf(msql.getData(path, "deaths")) + 1);
                msql.setData(path, "gamesPlayed", Integer.valueOf(msql.getData(path, "gamesPlayed")) + 1);
                });
            }else{
                SQLite sql = new SQLite();
                Bukkit.getScheduler().runTaskAsynchronously(plugin(), () -> {
                // The SQLite branch updates the victim before the killer but changes the same
                // columns as the MySQL branch.
                String path = group + "." + victim.getUniqueId().toString();
                sql.setData(path, "finalDeaths", Integer.valueOf(sql.getData(path, "finalDeaths")) + 1);
                sql.setData(path, "deaths", Integer.valueOf(sql.getData(path, "deaths")) + 1);
                sql.setData(path, "gamesPlayed", Integer.valueOf(sql.getData(path, "gamesPlayed")) + 1);
                sql.setData(path, "winStreak", 0);
                path = group + "." + killer.getUniqueId().toString();
                sql.setData(path, "kills", Integer.valueOf(sql.getData(path, "kills")) + 1);
                sql.setData(path, "finalKills", Integer.valueOf(sql.getData(path, "finalKills")) + 1);
                });
            }
        }else{
            if(mysql) {
                mySQL msql = new mySQL();
                Bukkit.getScheduler().runTaskAsynchronously(plugin(), () -> {
                String path = group + "." + killer.getUniqueId().toString();
                msql.setData(path, "kills", Integer.valueOf(msql.getData(path, "kills")) + 1);
                path = group + "." + victim.getUniqueId().toString();
                msql.setData(path, "deaths", Integer.valueOf(msql.getData(path, "deaths")) + 1);
                });
            }else{
                SQLite sql = new SQLite();
                Bukkit.getScheduler().runTaskAsynchronously(plugin(), () -> {
                String path = group + "." + victim.getUniqueId().toString();
                sql.setData(path, "deaths", Integer.valueOf(sql.getData(path, "deaths")) + 1);
                path = group + "." + killer.getUniqueId().toString();
                sql.setData(path, "kills", Integer.valueOf(sql.getData(path, "kills")) + 1);
                });
            }
        }
    }
}
