// Stand-in for LitePal's FluentQuery: the chain LitePal.where(...).order(...).find(Class).
package org.litepal;

import java.util.List;

/**
 * Lacks LitePal's select, limit and offset.
 */
public class FluentQuery {

    String[] conditions;
    String orderBy;

    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.query(modelClass, conditions, orderBy, null);
    }
}
