/*
 * Base for records that share an id, a name and a description.
 */
package data.gamefile;

import data.record.DataRecord;

public abstract class NamedRecord extends DataRecord {
	public int id;
	public String name, description;

	public String getName() {
		return name;
	}
}
