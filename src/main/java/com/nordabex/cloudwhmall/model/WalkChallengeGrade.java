/*
 * One grade option of a walking challenge: id, price, step number and a boolean select flag.
 */
package com.nordabex.cloudwhmall.model;

/**
 * 挑战赛档位model
 */

public class WalkChallengeGrade {

    private long id;
    private Double price;
    private int stepNumber;
    /**
     * Defaults to false; setting it on one grade does not clear it on the others, so keeping a
     * single selection is left to the caller.
     */
    private boolean select;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public int getStepNumber() {
        return stepNumber;
    }

    public void setStepNumber(int stepNumber) {
        this.stepNumber = stepNumber;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
