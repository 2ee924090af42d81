/*
 * Workflow subtype that carries a double money amount and sets the instance constant TYPE to 1.
 */
package com.fennevia.xoa_group.model;

public class FinanceModel extends Workflow {
	private double money;
	public final int TYPE=1;

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}
}
