/*
 * Carries one message through LiveEventBus as a mutable bean: a numeric type, an untyped payload
 * in busObject and a second one in towObject, a source action string, and the Integer fields
 * position, areaId and groupPosition. Every field is a boxed type or Object with no default, so a
 * getter for an unset field returns null and callers must null-check before unboxing or casting.
 */
package com.vallarex.distribution.bean;

import com.jeremyliao.liveeventbus.core.LiveEvent;

public class AppLiveEvent implements LiveEvent {
    private Integer type;
    private Object busObject;
    private String fromAction;
    private Integer position;
    private Integer areaId;
    private Integer groupPosition;
    private Object towObject;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Object getBusObject() {
        return busObject;
    }

    public void setBusObject(Object busObject) {
        this.busObject = busObject;
    }

    public String getFromAction() {
        return fromAction;
    }

    public void setFromAction(String fromAction) {
        this.fromAction = fromAction;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public Integer getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(Integer groupPosition) {
        this.groupPosition = groupPosition;
    }

    public Object getTowObject() {
        return towObject;
    }

    public void setTowObject(Object towObject) {
        this.towObject = towObject;
    }
}
