/*
 * Pairs one organisation tree node's data object with a flag, false until set, that records
 * whether the node's children have been loaded.
 */
package com.ixriren.bizbox.next.tab.organize.data;

/**
 * The data of a tree node (a company, business, department, employee, group...) and whether its
 * children have been loaded.
 */
public class TreeInfoSet {

	private Object info;
	private boolean loaded = false;

	public TreeInfoSet(Object info) {
		this.info = info;
	}

	public Object getInfo() {
		return info;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
}
