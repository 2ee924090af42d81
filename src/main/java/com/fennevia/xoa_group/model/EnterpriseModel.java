/*
 * Workflow subtype with no fields of its own, tagged with the instance constant TYPE 0.
 */
package com.fennevia.xoa_group.model;

public class EnterpriseModel extends Workflow {
	public final int TYPE=0;
}
