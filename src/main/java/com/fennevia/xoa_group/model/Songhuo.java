/*
 * Holds one record as thirty-seven public String fields, with no methods and only the implicit
 * no-argument constructor. Every field therefore starts null and is set directly.
 */
package com.fennevia.xoa_group.model;

public class Songhuo {
    public String Abbreviation;
    public String Address;
    public String ApproveState;
    public String BusinessMan;
    public String AdjustMoney;
    public String CancleReturnState;
    public String Code;
    public String CustomCode;
    public String CustomName;
    public String DeliveryDate;
    public String Driver;
    /**
     * Amounts, distances, weights and areas are all held as text, so any arithmetic on them needs
     * parsing first.
     */
    public String Freight;
    public String Mileage;
    public String OrderAmount;
    public String PaperBoardAmount;
    public String PaperMoney;
    public String PlateNumber;
    public String PrStringTime;
    public String RateFreight;
    public String RateOfDistinct;
    public String Remark;
    public String ReturnMan;
    public String ReturnMoney;
    public String ReturnState;
    public String ReturnStateReturnMoney;
    public String ReturnTime;
    public String SetDate;
    public String SetMan;
    public String SortID;
    public String DeliveryMoney;
    public String SquareFiveLayers;
    public String SquareMeter;
    public String TallyCode;
    public String Volume;
    public String Weight;
    public String SID;
    /**
     * Unlike the fields above, this name starts with a lowercase letter, so any code that matches
     * fields by exact name must use deliveryCode.
     */
    public String deliveryCode;//送货编号

}
