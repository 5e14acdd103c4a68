/*
 * Answers PlaceholderAPI requests under the pgstats identifier. A parameter such as kills_Solo is
 * split into a stat column and a group name, and the player's value for that group is read from
 * MySQL or SQLite. The storage path is the group, a dot and the player's UUID, for example Solo.
 * followed by the UUID. In proxy mode, chosen by the plugin's noBwProxy flag, it reads only MySQL
 * and accepts any group name. Otherwise it accepts only groups listed under arenaGroups in the
 * BedWars1058 main config, or Default. Missing stored values come back as "0", and unrecognised
 * input comes back as null.
 */
package pgs.vasiliyVolkov.plugin;

import com.andrei1058.bedwars.api.BedWars;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;

import pgs.vasiliyVolkov.databases.SQLite;
import pgs.vasiliyVolkov.databases.mySQL;

public class placeholders extends PlaceholderExpansion{
    /**
     * msql and sql are given a fresh instance on each request; only the reference survives between
     * calls.
     */
    Boolean mysql; mySQL msql; SQLite sql;
    @NotNull
    @Override
    public String getAuthor() {
        return "GroupStatsDev";
    }
    @NotNull
    @Override
    public String getIdentifier() {
        // PlaceholderAPI routes every placeholder with this prefix here, so %pgstats_wins_Solo%
        // arrives in onRequest with params wins_Solo.
        return "pgstats";
    }
    @NotNull
    @Override
    public String getVersion() {
        return "2.0";
    }

    /**
     * Returning true keeps the expansion registered when PlaceholderAPI reloads its expansions.
     */
    @Override
    public boolean persist() {
        return true;
    }

    private final PerGroupStats plugin;
    public placeholders(PerGroupStats plugin) {
        this.plugin = plugin;
    }
    /**
     * Returns the stat as a string, "0" when the player has no stored value, or null for an
     * unknown or empty group or no player, which PlaceholderAPI treats as an unrecognized
     * placeholder.
     */
    public String onRequest(OfflinePlayer player,@NotNull  String params){
        if (player == null) return null;
        // noBwProxy is assigned in onEnable before this expansion is registered, so it is non-null
        // here; false selects the proxy branch.
        if (!PerGroupStats.plugin().noBwProxy){
            // In proxy mode the switch is read from the BedWarsProxy config again on every
            // request; when it is false, no stat is served and the method ends at the null below.
            Boolean mysql = Bukkit.getPluginManager().getPlugin("BedWarsProxy").getConfig().getBoolean("database.enable");
            if (mysql) {
                // Each matched stat calls getData twice, once for the null check and once for the
                // value returned.
                msql = new mySQL();
                // finalkills_ must be tested before kills_ because every finalkills_ parameter
                // also contains kills_. Reversed, finalkills_Solo would match kills_, and replace
                // would leave the group finalSolo.
                if (params.contains("finalkills_")){
                    // replace removes every occurrence, not only a leading prefix; finalkills_Solo
                    // becomes Solo, giving the path Solo. plus the UUID.
                    String groupCutter = params.replace("finalkills_","");
                    String path = groupCutter + "."+player.getUniqueId().toString();
                    // A bare parameter such as finalkills_ leaves an empty group and returns null
                    // before any query.
                    if (groupCutter.equals("")){
                        return null;
                    }
                    // A null result means no stored finalKills value for that group and player,
                    // which is shown as "0" rather than as an unknown placeholder.
                    if (msql.getData(path, "finalKills")==null){
                        return "0";
                    }else {
                        return msql.getData(path, "finalKills");
                    }
                }
                // Reads the kills column; finalkills_ parameters have already returned above, so
                // only plain kill requests reach here.
                if (params.contains("kills_")){
                    String groupCutter = params.replace("kills_","");
                    String path = groupCutter + "."+player.getUniqueId().toString();
                    if (groupCutter.equals("")){
                        return null;
                    }
                    if (msql.getData(path, "kills")==null){
                        return "0";
                    }else {
                        return msql.getData(path, "kills");
                    }
                }
                // Reads the bedBreaks column, following the same empty-group and zero-default
                // rules.
                if (params.contains("bedbreaks_")){
                    String groupCutter = params.replace("bedbreaks_","");
                    String path = groupCutter + "."+player.getUniqueId().toString();
                    if (groupCutter.equals("")){
                        return null;
                    }
                    if (msql.getData(path, "bedBreaks")==null){
                        return "0";
                    }else {
                        return  msql.getData(path, "bedBreaks");
                    }
                }
                // winstreak_ does not contain wins_, so this test cannot catch win-streak requests
                // despite coming first.
                if (params.contains("wins_")){
                    String groupCutter =  params.replace("wins_","");
                    String path = groupCutter + "."+player.getUniqueId().toString();
                    if (groupCutter.equals("")){
                        return null;
                    }
                    if ( msql.getData(path, "wins")==null){
                        return "0";
                    }else {
                        return msql.getData(path, "wins");
                    }
                }
                // finaldeaths_ is tested before deaths_ for the same reason as final kills;
                // otherwise finaldeaths_Solo would read deaths for the group finalSolo.
                if (params.contains("finaldeaths_")){
                    String groupCutter =  params.replace("finaldeaths_","");
                    String path = groupCutter + "."+player.getUniqueId().toString();
                    if (groupCutter.equals("")){
                        return null;
                    }
                    if (msql.getData(path, "finalDeaths")==null){
                        return "0";
                    }else {
                        return msql.getData(path, "finalDeaths");
                    }
                }
                // Reads the deaths column; final-death requests have already returned above.
                if (params.contains("deaths_")){
                    String groupCutter =  params.replace("deaths_","");
                    String path = groupCutter + "."+player.getUniqueId().toString();
                    if (groupCutter.equals("")){
                        return null;
                    }
                    if ( msql.getData(path, "deaths")==null){
                        return "0";
                    }else {
                        return  msql.getData(path, "deaths");
                    }
                }
                // Reads the losses column; lostbeds_ does not contain losses_, so the two never
                // overlap.
                if (params.contains("losses_")){
                    String groupCutter = params.replace("losses_","");
                    String path = groupCutter + "."+player.getUniqueId().toString();
                    if (groupCutter.equals("")){
                        return null;
                    }
                    if (msql.getData(path, "losses")==null){
                        return "0";
                    }else {
                        return  msql.getData(path, "losses");
                    }
                }
                // Reads the gamesPlayed column for the group.
                if (params.contains("gamesplayed_")){
                    String groupCutter =  params.replace("gamesplayed_","");
                    String path = groupCutter + "."+player.getUniqueId().toString();
                    if (groupCutter.equals("")){
                        return null;
                    }
                    if (msql.getData(path, "gamesPlayed")==null){
                        return "0";
                    }else {
                        return msql.getData(path, "gamesPlayed");
                    }
                }
                // Reads the lostBeds column for the group.
                if (params.contains("lostbeds_")){
                    String groupCutter = params.replace("lostbeds_","");
                    String path = groupCutter + "."+player.getUniqueId().toString();
                    if (groupCutter.equals("")){
                        return null;
                    }
                    if (msql.getData(path, "lostBeds")==null){
                        return "0";
                    }else {
                        return msql.getData(path, "lostBeds");
                    }
                }
                // Reads the winStreak column, the last stat tested in proxy mode.
                if (params.contains("winstreak_")){
                    String groupCutter = params.replace("winstreak_","");
                    String path = groupCutter + "."+player.getUniqueId().toString();
                    if (groupCutter.equals("")){
                        return null;
                    }
                    if (msql.getData(path,  "winStreak")==null){
                        return "0";
                    }else {
                        return msql.getData(path, "winStreak");
                    }
                }
            }
            // Reached when MySQL is off in the proxy config or when no prefix matched, as with
            // level_Solo.
            return null;
        }else {
            // Standalone mode uses the BedWars API only for the arenaGroups list checked in each
            // branch below.
            BedWars api = Bukkit.getServicesManager().getRegistration(BedWars.class).getProvider();
            // Only the helper for the chosen backend is created here, and every later read is
            // guarded by this same flag, so each request touches just that helper.
            Boolean mysql = Bukkit.getPluginManager().getPlugin("BedWars1058").getConfig().getBoolean("database.enable");
            if (mysql) {
                msql = new mySQL();
            } else {
                sql = new SQLite();
            }
            // The ordering rule from proxy mode applies: finalkills_ comes before kills_.
            if (params.contains("finalkills_")) {
                String groupCutter = params.replace("finalkills_", "");
                String path = groupCutter + "." + player.getUniqueId().toString();
                if (groupCutter.equals("")) {
                    return null;
                }
                // The group must appear in arenaGroups or be exactly Default; both comparisons are
                // case-sensitive. With arenaGroups Solo and Doubles, kills_Squad returns null
                // while kills_Default is read.
                if (api.getConfigs().getMainConfig().getList("arenaGroups").contains(groupCutter) || groupCutter.equals("Default")) {
                    if (mysql) {
                        if (msql.getData(path, "finalKills") == null) {
                            return "0";
                        } else {
                            return msql.getData(path, "finalKills");
                        }
                    } else if (sql.getData(path, "finalKills") == null) {
                        return "0";
                    } else {
                        return sql.getData(path, "finalKills");
                    }
                } else {
                    return null;
                }
            }
            // Reads kills after the same group check; an unlisted group returns null instead of
            // "0".
            if (params.contains("kills_")){
                String groupCutter = params.replace("kills_","");
                String path = groupCutter + "."+player.getUniqueId().toString();
                if (groupCutter.equals("")){
                    return null;
                }
                if (api.getConfigs().getMainConfig().getList("arenaGroups").contains(groupCutter) || groupCutter.equals("Default")) {
                    if (mysql) {
                        if (msql.getData(path, "kills") == null) {
                            return "0";
                        } else {
                            return msql.getData(path, "kills");
                        }
                    } else if (sql.getData(path, "kills") == null) {
                        return "0";
                    } else {
                        return sql.getData(path, "kills");
                    }
                }else {
                    return null;
                }
            }
            // Reads bedBreaks from whichever backend the flag selected.
            if (params.contains("bedbreaks_")){
                String groupCutter =  params.replace("bedbreaks_","");
                String path = groupCutter + "."+player.getUniqueId().toString();
                if (groupCutter.equals("")){
                    return null;
                }
                if (api.getConfigs().getMainConfig().getList("arenaGroups").contains(groupCutter) || groupCutter.equals("Default")) {
                    if (mysql) {
                        if (msql.getData(path, "bedBreaks") == null) {
                            return "0";
                        } else {
                            return msql.getData(path, "bedBreaks");
                        }
                    } else if (sql.getData(path, "bedBreaks") == null) {
                        return "0";
                    } else {
                        return sql.getData(path, "bedBreaks");
                    }
                }else {
                    return null;
                }
            }
            // Reads wins; the win-streak branch further down is unaffected by this test.
            if (params.contains("wins_")){
                String groupCutter = params.replace("wins_","");
                String path = groupCutter + "."+player.getUniqueId().toString();
                if (groupCutter.equals("")){
                    return null;
                }
                if (api.getConfigs().getMainConfig().getList("arenaGroups").contains(groupCutter) || groupCutter.equals("Default")) {
                    if (mysql) {
                        if (msql.getData(path, "wins") == null) {
                            return "0";
                        } else {
                            return msql.getData(path, "wins");
                        }
                    } else if (sql.getData(path, "wins") == null) {
                        return "0";
                    } else {
                        return sql.getData(path, "wins");
                    }
                }else{
                    return null;
                }
            }
            // finaldeaths_ precedes deaths_ so that finaldeaths_Solo is not read as deaths for the
            // group finalSolo.
            if (params.contains("finaldeaths_")){
                String groupCutter = params.replace("finaldeaths_","");
                String path = groupCutter + "."+player.getUniqueId().toString();
                if (groupCutter.equals("")){
                    return null;
                }
                if (api.getConfigs().getMainConfig().getList("arenaGroups").contains(groupCutter) || groupCutter.equals("Default")) {
                    if (mysql) {
                        if (msql.getData(path, "finalDeaths") == null) {
                            return "0";
                        } else {
                            return msql.getData(path, "finalDeaths");
                        }
                    } else if (sql.getData(path, "finalDeaths") == null) {
                        return "0";
                    } else {
                        return sql.getData(path, "finalDeaths");
                    }
                }else{
                    return null;
                }
            }
            // Reads deaths after final-death parameters have already been handled.
            if (params.contains("deaths_")){
                String groupCutter =  params.replace("deaths_","");
                String path = groupCutter + "."+player.getUniqueId().toString();
                if (groupCutter.equals("")){
                    return null;
                }
                if (api.getConfigs().getMainConfig().getList("arenaGroups").contains(groupCutter) || groupCutter.equals("Default")) {
                    if (mysql) {
                        if (msql.getData(path, "deaths") == null) {
                            return "0";
                        } else {
                            return msql.getData(path, "deaths");
                        }
                    } else if (sql.getData(path, "deaths") == null) {
                        return "0";
                    } else {
                        return sql.getData(path, "deaths");
                    }
                }else {
                    return null;
                }
            }
            // Reads losses from the selected backend after the group check.
            if (params.contains("losses_")){
                String groupCutter =  params.replace("losses_","");
                String path = groupCutter + "."+player.getUniqueId().toString();
                if (groupCutter.equals("")){
                    return null;
                }
                if (api.getConfigs().getMainConfig().getList("arenaGroups").contains(groupCutter) || groupCutter.equals("Default")) {
                    if (mysql) {
                        if (msql.getData(path, "losses") == null) {
                            return "0";
                        } else {
                            return msql.getData(path, "losses");
                        }
                    } else if (sql.getData(path, "losses") == null) {
                        return "0";
                    } else {
                        return sql.getData(path, "losses");
                    }
                }else {
                    return null;
                }
            }
            // Reads gamesPlayed for an allowed group.
            if (params.contains("gamesplayed_")){
                String groupCutter = params.replace("gamesplayed_","");
                String path = groupCutter + "."+player.getUniqueId().toString();
                if (groupCutter.equals("")){
                    return null;
                }
                if (api.getConfigs().getMainConfig().getList("arenaGroups").contains(groupCutter) || groupCutter.equals("Default")) {
                    if (mysql) {
                        if (msql.getData(path, "gamesPlayed") == null) {
                            return "0";
                        } else {
                            return msql.getData(path, "gamesPlayed");
                        }
                    } else if (sql.getData(path, "gamesPlayed") == null) {
                        return "0";
                    } else {
                        return sql.getData(path, "gamesPlayed");
                    }
                }else {
                    return null;
                }
            }
            // Reads lostBeds for an allowed group.
            if (params.contains("lostbeds_")){
                String groupCutter =  params.replace("lostbeds_","");
                String path = groupCutter + "."+player.getUniqueId().toString();
                if (groupCutter.equals("")){
                    return null;
                }
                if (api.getConfigs().getMainConfig().getList("arenaGroups").contains(groupCutter) || groupCutter.equals("Default")) {
                    if (mysql) {
                        if (msql.getData(path, "lostBeds") == null) {
                            return "0";
                        } else {
                            return msql.getData(path, "lostBeds");
                        }
                    } else if (sql.getData(path, "lostBeds") == null) {
                        return "0";
                    } else {
                        return sql.getData(path, "lostBeds");
                    }
                }else {
                    return null;
                }
            }
            // Reads winStreak, the last recognised prefix in standalone mode.
            if (params.contains("winstreak_")){
                String groupCutter = params.replace("winstreak_","");
                String path = groupCutter + "."+player.getUniqueId().toString();
                if (groupCutter.equals("")){
                    return null;
                }
                if (api.getConfigs().getMainConfig().getList("arenaGroups").contains(groupCutter) || groupCutter.equals("Default")) {
                    if (mysql) {
                        if (msql.getData(path,  "winStreak") == null) {
                            return "0";
                        } else {
                            return msql.getData(path, "winStreak");
                        }
                    } else if (sql.getData(path, "winStreak") == null) {
                        return "0";
                    } else {
                        return sql.getData(path, "winStreak");
                    }
                }else {
                    return null;
                }
            }
        }
        // Reached in standalone mode when none of the ten prefixes matched, so PlaceholderAPI
        // treats the placeholder as unknown.
        return null;
    }
}
