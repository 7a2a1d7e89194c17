// Stand-in for LiteOrm's AssignType: who gives a primary key its value.
package com.litesuits.orm.db.enums;

public enum AssignType {
    /** The entity sets the key itself. */
    BY_MYSELF,
    /** The database numbers new rows; a key of 0 means "not stored yet". */
    AUTO_INCREMENT
}
