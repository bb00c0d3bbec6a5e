/*
 * A plain holder filled through its setters and read through its getters. It keeps every value as
 * text exactly as set and does no parsing or checks. Only some fields have getters, and toString
 * joins a fixed subset of them.
 */
package com.ralmeno.careinsurance.model;

/**
 * One row of getDomesticHistory/. The payment method is the "name" the request was sent with.
 */
public class BalanceHistoryItem {

    private String name, transactionId, accountId, point, amount, currency, status, charge,
            chargeType, activePercentage, finalAmount, requestDate, reason;

    public void setName(String name) { this.name = name; }
    /**
     * The stored name is read back under this getter, as the payment method.
     */
    public String getPaymentMethod() { return name; }
    public void setTransactionId(String transactionId) { this.transactionId = transactionId; }
    public String getTransactionId() { return transactionId; }
    public void setAccountId(String accountId) { this.accountId = accountId; }
    public String getAccountId() { return accountId; }
    public void setPoint(String point) { this.point = point; }
    public String getPoint() { return point; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getAmount() { return amount; }
    public void setCurrency(String currency) { this.currency = currency; }
    public void setStatus(String status) { this.status = status; }
    public String getStatus() { return status; }
    public void setCharge(String charge) { this.charge = charge; }
    public void setChargeType(String chargeType) { this.chargeType = chargeType; }
    public void setActivePercentage(String activePercentage) { this.activePercentage = activePercentage; }
    public void setFinalAmount(String finalAmount) { this.finalAmount = finalAmount; }
    public void setRequestDate(String requestDate) { this.requestDate = requestDate; }
    public String getRequestDate() { return requestDate; }
    public void setReason(String reason) { this.reason = reason; }

    @Override
    public String toString() {
        // Fields that were never set print as null. Charge, charge type, percentage, final amount
        // and reason are left out.
        return name + " " + transactionId + " " + point + " points " + amount + " " + currency
                + " " + status + " " + requestDate;
    }
}
