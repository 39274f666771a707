package com.ixvenor.xcfc.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One entry of the global search history (table SearchHistroy). The searched text is the key,
 * so one text is kept once; the rows come back in the order they were stored.
 */
@DatabaseTable(tableName = "SearchHistroy")
public class SearchHistroy {

    public static final String NAME = "name";

    @DatabaseField(columnName = NAME, id = true)
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "SearchHistroy [name=" + name + "]";
    }

}
