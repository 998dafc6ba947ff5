package com.selbero.azimov.interfaces;

import com.selbero.azimov.model.ItemTable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The base entry parser, used to parse incoming JSON records.
 */
public interface EntryParser {
    /**
     * Parse a JSON array entry.
     *
     * @param data the data
     * @return the tables
     */
    List<ItemTable> parseArray(JSONArray data);

    /**
     * Parse a JSON object.
     *
     * @param data the data
     * @return the list of tables
     */
    List<ItemTable> parseObject(JSONObject data);
}
