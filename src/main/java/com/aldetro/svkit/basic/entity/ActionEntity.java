/*
 * Holds one action effect: the inherited start and duration timing plus an ActionType. It is
 * flattened into a Parcel by writing the base class's three ints first and the action after them,
 * and it is rebuilt by reading in that same order.
 */
package com.aldetro.svkit.basic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import app.media.ActionType;

public class ActionEntity extends BaseEffectEntity implements Serializable {
    public static final Creator<ActionEntity> CREATOR = new Creator<ActionEntity>() {
        @Override
        public ActionEntity createFromParcel(Parcel in) {
            return new ActionEntity(in);
        }

        @Override
        public ActionEntity[] newArray(int size) {
            return new ActionEntity[size];
        }
    };
    private ActionType action;

    public ActionEntity() {
    }

    public ActionType getAction() {
        return action;
    }

    public void setAction(ActionType action) {
        this.action = action;
    }

    public ActionEntity(Parcel in) {
        super(in);
        // The action follows the three base ints that super(in) has already consumed. It is passed
        // to ActionType.parseActions as the int that writeToParcel wrote, which is -1 when no
        // action was set.
        action = ActionType.parseActions(in.readInt());
    }

    /**
     * The no-arg base constructor calls getType(), so this override runs during construction and a
     * new ActionEntity() stores type 2.
     */
    @Override
    public int getType() {
        return 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Stores the enum by its ordinal, so reordering the ActionType constants changes how
        // parcels written earlier are read back.
        dest.writeInt(action != null ? action.ordinal() : -1);
    }
}
