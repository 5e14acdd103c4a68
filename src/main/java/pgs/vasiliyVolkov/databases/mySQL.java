/*
 * Builds the HikariCP pool for MySQL storage and runs the statements on the pgs_data table, where
 * each row holds one player's counters for one arena group, with the group.uuid path as its name.
 * connect reads credentials from BedWars' main config or, when noBwProxy is false, from the
 * BedWarsProxy plugin config. The other methods ignore the fields and borrow connections from
 * plugin().msql, so connect's result must be stored there and createTables run before reads or
 * writes. Listeners pair getData with setData to raise a counter, which needs the all-zero row
 * from createPlayerData.
 */
package pgs.vasiliyVolkov.databases;

import com.andrei1058.bedwars.API;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Bukkit;

import static pgs.vasiliyVolkov.plugin.PerGroupStats.plugin;

public class mySQL {
    String database;
    String user;
    String pass;
    String host;
    Boolean ssl;
    int port;
    public HikariDataSource connect(){
        // Both sources use the same database.* keys, but ssl is assigned only in the BedWarsProxy
        // branch.
        if(plugin().noBwProxy){
            database = new API().getConfigs().getMainConfig().getString("database.database");
            user = new API().getConfigs().getMainConfig().getString("database.user");
            pass = new API().getConfigs().getMainConfig().getString("database.pass");
            host = new API().getConfigs().getMainConfig().getString("database.host");
            port = new API().getConfigs().getMainConfig().getInt("database.port");
        }else{
            database= Bukkit.getPluginManager().getPlugin("BedWarsProxy").getConfig().getString("database.database");
            user= Bukkit.getPluginManager().getPlugin("BedWarsProxy").getConfig().getString("database.user");
            pass= Bukkit.getPluginManager().getPlugin("BedWarsProxy").getConfig().getString("database.pass");
            host= Bukkit.getPluginManager().getPlugin("BedWarsProxy").getConfig().getString("database.host");
            port= Bukkit.getPluginManager().getPlugin("BedWarsProxy").getConfig().getInt("database.port");
            ssl= Bukkit.getPluginManager().getPlugin("BedWarsProxy").getConfig().getBoolean("database.ssl");
        }

        final HikariDataSource db = new HikariDataSource();
        db.setPoolName("PGS-Pool");
        db.setConnectionTimeout(480000000L);
        // At most 10 pooled connections, so async listener tasks beyond that wait for a free one.
        db.setMaximumPoolSize(10);
        // With a data source class name set, Hikari builds connections through that class using
        // the properties below instead of a JDBC URL.
        db.setDataSourceClassName("com.mysql.jdbc.jdbc2.optional.MysqlDataSource");
        db.addDataSourceProperty("serverName", host);
        db.addDataSourceProperty("port", port);
        db.addDataSourceProperty("databaseName", database);
        db.addDataSourceProperty("user", user);
        db.addDataSourceProperty("password", pass);
        db.addDataSourceProperty("useSSL", String.valueOf(ssl));
        db.addDataSourceProperty("characterEncoding", "utf8");
        db.addDataSourceProperty("encoding", "UTF-8");
        db.addDataSourceProperty("useUnicode", "true");
        // Driver properties passed through as given: up to 275 cached prepared statements, each at
        // most 2048 characters of SQL.
        db.addDataSourceProperty("rewriteBatchedStatements", "true");
        db.addDataSourceProperty("jdbcCompliantTruncation", "false");
        db.addDataSourceProperty("cachePrepStmts", "true");
        db.addDataSourceProperty("prepStmtCacheSize", "275");
        db.addDataSourceProperty("prepStmtCacheSqlLimit", "2048");
        return db;

    }
    public void createTables() {
        try (Connection c = plugin().msql.getConnection()) {
            // The insert names its columns, so column order here does not matter, but a new
            // counter must be added here and in createPlayerData.
            PreparedStatement ps = c.prepareStatement("CREATE TABLE IF NOT EXISTS pgs_data(name varchar(200), finalKills int, wins int, bedBreaks int, kills int, deaths int, finalDeaths int, winStreak int, losses int, gamesPlayed int, lostBeds int)");
            ps.executeUpdate();
            ps.close();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }
    public void createPlayerData(String path) {
        // The insert runs on a Bukkit async worker, so this returns before the row exists and an
        // immediate getData can still see null.
        Bukkit.getScheduler().runTaskAsynchronously(plugin(), () -> {
        try(Connection c = plugin().msql.getConnection()){
            // Every counter starts at 0 so later read-add-write updates can parse it.
            String sql = "INSERT INTO pgs_data(name, finalKills, wins, bedBreaks, kills, deaths, finalDeaths, winStreak, losses, lostBeds, gamesPlayed) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            PreparedStatement ps = c.prepareStatement(sql);
            ps.setString(1, path);
            ps.setInt(2, 0);
            ps.setInt(3, 0);
            ps.setInt(4, 0);
            ps.setInt(5, 0);
            ps.setInt(6, 0);
            ps.setInt(7, 0);
            ps.setInt(8, 0);
            ps.setInt(9, 0);
            ps.setInt(10, 0);
            ps.setInt(11, 0);
            ps.executeUpdate();
            ps.close();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        });
    }
    public String setData(String path, String type, int amount) {
        try (Connection c = plugin().msql.getConnection()){
            // Column names cannot be bound as parameters, so type is spliced into the SQL and must
            // be a pgs_data column; if no row has this name, nothing is updated and no error is
            // raised.
            PreparedStatement ps = c.prepareStatement("UPDATE pgs_data SET " + type + "=? WHERE name=?");
            ps.setInt(1, amount);
            ps.setString(2, path);
            ps.executeUpdate();
            ps.close();
            return null;
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }
    /**
     * Returns the column as text from the first matching row, or null when no row exists.
     */
    public String getData(String path, String type) {
        try(Connection c = plugin().msql.getConnection()){
            // type is spliced in as in setData and also names the result column read below.
            PreparedStatement ps = c.prepareStatement("SELECT " + type + " FROM pgs_data WHERE name=?");
            ps.setString(1, path);
            ResultSet rs = ps.executeQuery();
            // Only the first row is read; the table has no unique constraint, so any duplicate
            // rows for a name are ignored.
            if(rs.next()) {
                // The int column comes back as text, e.g. 3 as "3", which callers parse with
                // Integer.valueOf.
                return rs.getString(type);
            }
            rs.close();
            ps.close();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return null;
    }
}
