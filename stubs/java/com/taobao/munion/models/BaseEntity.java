// Stand-in for the missing part of the bundled ad SDK: what every ad entity has, its slot.
package com.taobao.munion.models;

public class BaseEntity {
	private String slotId;

	public String getSlotId() {
		return slotId;
	}
}
