/*
 * Mutable holder of nine int settings, a target class, a label and a string-keyed attribute map,
 * with plain getters and setters and no validation or defaults beyond Java's.
 */
package com.ixriren.bizbox.next.common.helper.login;

import java.util.Map;

public class ConnectionSettings {

    /**
     * The int fields start at 0 until set.
     */
    private int type;

    private int code;

    private int count;

    private int index;

    private int level;

    private int flags;

    private int mode;

    private int status;

    private int priority;

    /**
     * targetClass and label start null.
     */
    private Class<?> targetClass;

    private String label;

    /**
     * Starts null rather than empty, so callers of getAttributes() must check for null before use.
     */
    private Map<String, Object> attributes = null;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Returns the stored map itself, so changes made through it are seen by every holder of this
     * object.
     */
    public Map<String, Object> getAttributes() {
        return attributes;
    }

    /**
     * Keeps the caller's map reference as given, so later changes by the caller show through here.
     */
    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

}
