/* Stand-in for the maker's commons plug-in TCommons (me.welmetec.commons.bukkit.player.stats.StatsContainer):
   one account's stats row, read and written by slot. Slot i is column i+1 of the row (column 0 is
   the id). Each write goes straight to the table (TCommons' database). */
package me.welmetec.commons.bukkit.player.stats;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.sql.rowset.CachedRowSet;

import me.welmetec.commons.Commons;

public class StatsContainer {

	private final StatsType type;
	private final String id;
	private final Object[] values;
	private String[] columns;

	public StatsContainer(StatsType type, String id) {
		this.type = type;
		this.id = id;
		this.values = type.getDefaults();
		load();
	}

	/** Reads the row, inserting a new one with the type's defaults when there is none. */
	private void load() {
		CachedRowSet rs = Commons.query("SELECT * FROM " + type.getTable() + " WHERE id = ?", id);
		if (rs == null) {
			Object[] args = new Object[values.length + 1];
			args[0] = id;
			System.arraycopy(values, 0, args, 1, values.length);
			StringBuilder marks = new StringBuilder("?");
			for (int i = 0; i < values.length; i++)
				marks.append(", ?");
			Commons.execute("INSERT INTO " + type.getTable() + " VALUES (" + marks + ")", args);
			rs = Commons.query("SELECT * FROM " + type.getTable() + " WHERE id = ?", id);
			if (rs == null)
				return;
		}
		try {
			ResultSetMetaData meta = rs.getMetaData();
			columns = new String[values.length];
			for (int i = 0; i < values.length && i + 2 <= meta.getColumnCount(); i++) {
				columns[i] = meta.getColumnName(i + 2);
				Object value = rs.getObject(i + 2);
				if (value != null)
					values[i] = value;
			}
		} catch (SQLException e) {
			throw new IllegalStateException("Could not read the " + type + " row of " + id, e);
		}
	}

	/** Writes the whole row. */
	public void save() {
		for (int i = 0; i < values.length; i++)
			write(i);
	}

	private void write(int slot) {
		if (columns == null || columns[slot] == null)
			return;
		Commons.execute("UPDATE " + type.getTable() + " SET " + columns[slot] + " = ? WHERE id = ?", values[slot], id);
	}

	public void add(int slot, int amount) {
		values[slot] = getInt(slot) + amount;
		write(slot);
	}

	public void setObject(int slot, Object value) {
		values[slot] = value;
		write(slot);
	}

	public int getInt(int slot) {
		Object value = values[slot];
		return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value).trim());
	}

	public long getLong(int slot) {
		Object value = values[slot];
		return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value).trim());
	}

	public String getString(int slot) {
		Object value = values[slot];
		return value == null ? "" : String.valueOf(value);
	}
}
