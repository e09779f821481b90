// Stand-in for LitePal's LitePalSupport: base of the model classes; save, update by id and delete
// one row of the class's table (see org.litepal.LitePal), keeping the row id as baseObjId.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {

    private long baseObjId;

    protected long getBaseObjId() {
        return baseObjId;
    }

    /** Set by LitePal when a row is read into this object. */
    public void assignId(long id) {
        baseObjId = id;
        LitePal.setIdField(this, id);
    }

    public boolean save() {
        if (baseObjId > 0) {
            return LitePal.update(this, baseObjId) > 0;
        }
        long id = LitePal.insert(this);
        if (id == -1) {
            return false;
        }
        assignId(id);
        return true;
    }

    public int update(long id) {
        return LitePal.update(this, id);
    }

    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = LitePal.delete(getClass(), baseObjId);
        baseObjId = 0;
        return rows;
    }
}
