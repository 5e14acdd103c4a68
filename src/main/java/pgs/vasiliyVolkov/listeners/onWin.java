/*
 * Records a finished game's result for its arena group: every winner gets gamesPlayed, winStreak
 * and wins raised by 1, and every loser gets losses raised by 1 and winStreak reset to 0. Players
 * come from the event as UUIDs, so no online player is needed to build the row name. Each player's
 * updates run in their own async task, using the backend named by database.enable.
 */
package pgs.vasiliyVolkov.listeners;

import com.andrei1058.bedwars.api.BedWars;
import com.andrei1058.bedwars.api.events.gameplay.GameEndEvent;

import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

import pgs.vasiliyVolkov.databases.SQLite;
import pgs.vasiliyVolkov.databases.mySQL;

import static pgs.vasiliyVolkov.plugin.PerGroupStats.plugin;

public class onWin implements Listener {
    @EventHandler
    public void GameEndEvent(GameEndEvent event) {
        String group = event.getArena().getGroup();
        for(int i = 0; i < event.getWinners().size(); i++){
            UUID player = event.getWinners().get(i);
            // Looked up again for each winner; requireNonNull throws if the BedWars service is not
            // registered, ending the handler.
            Boolean mysql = Objects.requireNonNull(Bukkit.getServicesManager().getRegistration(BedWars.class)).getProvider().getConfigs().getMainConfig().getBoolean("database.enable");
            if(mysql) {
                mySQL msql = new mySQL();
                Bukkit.getScheduler().runTaskAsynchronously(plugin(), () -> {
                String path = group + "." + player.toString();
                msql.setData(path, "gamesPlayed", Integer.valueOf(msql.getData(path, "gamesPlayed")) + 1);
                // Example: winStreak "2" becomes 3, while a loser's streak is set to 0 below.
                msql.setData(path, "winStreak", Integer.valueOf(msql.getData(path, "winStreak")) + 1);
                msql.setData(path, "wins", Integer.valueOf(msql.getData(path, "wins")) + 1);
                });
            }else{
                SQLite sql = new SQLite();
                Bukkit.getScheduler().runTaskAsynchronously(plugin(), () -> {
                String path = group + "." + player.toString();
                sql.setData(path, "gamesPlayed", Integer.valueOf(sql.getData(path, "gamesPlayed")) + 1);
                sql.setData(path, "winStreak", Integer.valueOf(sql.getData(path, "winStreak")) + 1);
                sql.setData(path, "wins", Integer.valueOf(sql.getData(path, "wins")) + 1);
                });
            }
        }
        // A null loser list skips only the loser updates, since the winners' tasks are already
        // scheduled.
        if(event.getLosers() == null) return;
        for(int i = 0; i < event.getLosers().size(); i++){
            UUID player = event.getLosers().get(i);
            Boolean mysql = Objects.requireNonNull(Bukkit.getServicesManager().getRegistration(BedWars.class)).getProvider().getConfigs().getMainConfig().getBoolean("database.enable");
            if(mysql) {
                mySQL msql = new mySQL();
                Bukkit.getScheduler().runTaskAsynchronously(plugin(), () -> {
                String path = group + "." + player.toString();
                msql.setData(path, "losses", Integer.valueOf(msql.getData(path, "losses")) + 1);
                // Losers' gamesPlayed is not changed here; onKill adds it on their final death.
                msql.setData(path, "winStreak", 0);
                });
            }else{
                SQLite sql = new SQLite();
                Bukkit.getScheduler().runTaskAsynchronously(plugin(), () -> {
                String path = group + "." + player.toString();
                sql.setData(path, "losses", Integer.valueOf(sql.getData(path, "losses")) + 1);
                sql.setData(path, "winStreak", 0);
                });
            }
        }
    }
}
