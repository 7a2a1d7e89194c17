/*
 * LiteOrm table BikeVersion that maps a MAC string, used as a primary key assigned in code, to a
 * bike version name. The constructor that takes the enum stores version.name(), so the table holds
 * the constant's name as text.
 */
package com.zenlanor.xiyou.cyou.bean.model;

import com.zenlanor.xiyou.cyou.util.AppConstants;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

@Table("BikeVersion")
public class BikeVersionInfo implements Serializable {

    private static final long serialVersionUID = 3711471067866804L;
    @PrimaryKey(AssignType.BY_MYSELF)
    private String mac;
    private String version;

    /**
     * Leaves both fields null, the same as passing nulls to the two-argument constructor.
     */
    public BikeVersionInfo() {
        this(null, null);
    }

    public BikeVersionInfo(String mac, AppConstants.BikeVersion version) {
        this.mac = mac;
        // A null enum is stored as null instead of failing; otherwise the constant's name is kept,
        // so renaming a BikeVersion constant leaves stored rows with a name the enum no longer
        // has.
        this.version = version == null ? null : version.name();
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
