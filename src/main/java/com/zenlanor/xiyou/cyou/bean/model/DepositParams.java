/*
 * Immutable pair of deposit amount and credit score; the constructor rejects combinations outside
 * the accepted set, so every instance passes that check.
 */
package com.zenlanor.xiyou.cyou.bean.model;

import java.io.Serializable;

public class DepositParams implements Serializable {

    private static final long serialVersionUID = -2991396874264632972L;
    private final int deposit;
    private final int creditScore;


    /**
     * Accepted: both zero (free deposit), both positive (credit deposit), or a positive deposit
     * with a negative credit score. Anything else throws IllegalArgumentException, for example (0,
     * 5), (10, 0) or (-1, 0).
     */
    public DepositParams(int deposit, int creditScore) {
        if ((deposit == 0 && creditScore == 0) || (deposit > 0 && creditScore > 0) || deposit > 0 && creditScore < 0) {
            this.deposit = deposit;
            this.creditScore = creditScore;
        } else {
            throw new IllegalArgumentException("deposit or(and) creditScore incorrect, deposit=" + deposit + ", creditScore=" + creditScore);
        }
    }

    public int getDeposit() {
        return deposit;
    }

    public int getCreditScore() {
        return creditScore;
    }

    public boolean isFreeDeposit(){
        return deposit == 0 && creditScore == 0;
    }

    public boolean isCreditDeposit(){
        return deposit > 0 && creditScore > 0;
    }
}
