package pgs.vasiliyVolkov.databases;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import static pgs.vasiliyVolkov.plugin.PerGroupStats.plugin;

/**
 * Reads and writes per-group player stats in the pgs_data table of a database file in the plugin's
 * data folder, one row per name key in the form group.uuid, as mySQL does.
 */
public class SQLite {
    /**
     * Opens a new connection on each call; the driver makes database.db on first use.
     */
    Connection connection() throws SQLException {
        return DriverManager.getConnection("jdbc:sqlite:" + new File(plugin().getDataFolder(), "database.db"));
    }
    /**
     * Makes the data folder, the database file and the table.
     */
    public void load() {
        // Must precede the first connection: the driver creates the file but not a missing folder.
        plugin().getDataFolder().mkdirs();
        try (Connection c = connection()) {
            PreparedStatement ps = c.prepareStatement("CREATE TABLE IF NOT EXISTS pgs_data(name varchar(200), finalKills int, wins int, bedBreaks int, kills int, deaths int, finalDeaths int, winStreak int, losses int, gamesPlayed int, lostBeds int)");
            ps.executeUpdate();
            ps.close();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }
    /**
     * Inserts a zeroed row on the caller's thread.
     */
    public void createPlayerData(String path) {
        try (Connection c = connection()) {
            // name has no unique key, so calling this twice for one path leaves two rows; callers
            // check first.
            PreparedStatement ps = c.prepareStatement("INSERT INTO pgs_data(name, finalKills, wins, bedBreaks, kills, deaths, finalDeaths, winStreak, losses, gamesPlayed, lostBeds) VALUES (?,0,0,0,0,0,0,0,0,0,0)");
            ps.setString(1, path);
            ps.executeUpdate();
            ps.close();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }
    /**
     * type is put into the SQL, so it must be one of the pgs_data column names.
     */
    public void setData(String path, String type, int amount) {
        try (Connection c = connection()) {
            // With no row for path this changes nothing and raises no error.
            PreparedStatement ps = c.prepareStatement("UPDATE pgs_data SET " + type + "=? WHERE name=?");
            ps.setInt(1, amount);
            ps.setString(2, path);
            ps.executeUpdate();
            ps.close();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }
    /**
     * Returns the column as text, or null when no row exists.
     */
    public String getData(String path, String type) {
        try (Connection c = connection()) {
            PreparedStatement ps = c.prepareStatement("SELECT " + type + " FROM pgs_data WHERE name=?");
            ps.setString(1, path);
            ResultSet rs = ps.executeQuery();
            // The int column comes back as text, so a stored 0 reads as "0".
            String data = rs.next() ? rs.getString(type) : null;
            ps.close();
            return data;
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }
}
