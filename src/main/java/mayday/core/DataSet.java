/*
 * Holds a data set's name, its master table and a mutable list of its probe lists.
 */
package mayday.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A master table with its name and its probe lists.
 */
public class DataSet {
	
	private String name;
	private MasterTable masterTable;
	private List probeLists = new ArrayList();
	
	public DataSet(String name, MasterTable masterTable) {
		this.name = name;
		this.masterTable = masterTable;
	}
	
	public String getName() {
		return this.name;
	}
	
	public MasterTable getMasterTable() {
		return this.masterTable;
	}
	
	/**
	 * Returns the live list, so the loader adds probe lists to it directly.
	 */
	public List getProbeLists() {
		return this.probeLists;
	}
}
