/*
 * Workflow subtype that carries a double money amount and sets the instance constant TYPE to 2.
 */
package com.fennevia.xoa_group.model;

public class BuyModel extends Workflow {
	private double money;
	public final int TYPE=2;

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}
}
