/*
 * Counts bed destructions per arena group: when a playing player breaks a bed, one async task adds
 * 1 to that player's bedBreaks and one task per victim-team member adds 1 to lostBeds. The backend
 * comes per event from the BedWars main config key database.enable, and each task reads then
 * writes a row that must already exist.
 */
package pgs.vasiliyVolkov.listeners;

import com.andrei1058.bedwars.api.BedWars;
import com.andrei1058.bedwars.api.events.player.PlayerBedBreakEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

import pgs.vasiliyVolkov.databases.SQLite;
import pgs.vasiliyVolkov.databases.mySQL;

import static pgs.vasiliyVolkov.plugin.PerGroupStats.plugin;

public class onBedBreak implements Listener {
    @EventHandler
    public void PlayerBedBreakEvent(PlayerBedBreakEvent event) {
        BedWars api = Bukkit.getServicesManager().getRegistration(BedWars.class).getProvider();
        Player player = event.getPlayer();
        // If the breaker is not in a game, neither bedBreaks nor the victims' lostBeds are
        // counted.
        if (!api.getArenaUtil().isPlaying(player)) return;
        String group = event.getArena().getGroup();
        Boolean mysql = api.getConfigs().getMainConfig().getBoolean("database.enable");
        if(mysql) {
            // A fresh mySQL object holds no connection; its methods borrow from the shared plugin
            // pool.
            mySQL msql = new mySQL();
            Bukkit.getScheduler().runTaskAsynchronously(plugin(), () -> {
            // Example: group Solo and uuid abc give row name Solo.abc; getData returning "4"
            // writes 5. A missing row makes Integer.valueOf fail on null.
            String path = group + "." + player.getUniqueId().toString();
            msql.setData(path, "bedBreaks", Integer.valueOf(msql.getData(path, "bedBreaks")) + 1);
            });
        }else{
            SQLite sql = new SQLite();
            Bukkit.getScheduler().runTaskAsynchronously(plugin(), () -> {
            String path = group + "." + player.getUniqueId().toString();
            sql.setData(path, "bedBreaks", Integer.valueOf(sql.getData(path, "bedBreaks")) + 1);
            });
        }
        // Each victim gets its own task, so these updates may finish in any order.
        for (int i = 0; i < event.getVictimTeam().getMembers().size(); i++) {
            Player victim = event.getVictimTeam().getMembers().get(i);
            if(mysql) {
                mySQL msql = new mySQL();
                Bukkit.getScheduler().runTaskAsynchronously(plugin(), () -> {
                String path = group + "." + victim.getUniqueId().toString();
                msql.setData(path, "lostBeds", Integer.valueOf(msql.getData(path, "lostBeds")) + 1);
                });
            }else{
                SQLite sql = new SQLite();
                Bukkit.getScheduler().runTaskAsynchronously(plugin(), () -> {
                String path = group + "." + victim.getUniqueId().toString();
                sql.setData(path, "lostBeds", Integer.valueOf(sql.getData(path, "lostBeds")) + 1);
                });
            }
        }
    }
}
