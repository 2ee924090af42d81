package com.fennevia.xoa_group.model;

/**
 * Common base of the flow forms (EnterpriseModel, FinanceModel, BuyModel).
 */
public class Workflow {
}
