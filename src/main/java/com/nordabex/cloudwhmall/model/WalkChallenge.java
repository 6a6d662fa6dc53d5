/*
 * Data for one walking challenge round: id, issue number, start and end time strings, total bonus,
 * a minimum step count, a person count, a participate flag, the list of grade options, a
 * completion flag, price, two step counts and won bonus. Every field is a plain getter and setter
 * pair with no cross-checks. So nothing here keeps stepNumber against miniStepNumber or wonBonus
 * against totalBonus.
 */
package com.nordabex.cloudwhmall.model;

import java.util.List;

/**
 * 走路挑战赛model
 */

public class WalkChallenge {

    /**
     * Boxed Long, unlike the primitive ids in the other models, so it is null until set.
     */
    private Long id;
    private String issueNumber;
    /**
     * Times stay strings; nothing here parses them or orders start against end.
     */
    private String startTime;
    private String endTime;
    private Double totalBonus;
    private int miniStepNumber;
    private int personNumber;
    /**
     * Boxed Boolean with three states: true, false, or null when never set; using a null value
     * directly in an if condition throws NullPointerException.
     */
    private Boolean participate;
    /**
     * Stored by reference; each WalkChallengeGrade carries its own select flag, and nothing here
     * limits how many are selected.
     */
    private List<WalkChallengeGrade> walkGradeDtoList;
    /**
     * Int flag, 0 until set.
     */
    private int isComplete;
    private Double price;
    /**
     * Kept apart from stepNumber; the class never relates the two.
     */
    private int stepNumberForGrade;
    private int stepNumber;
    /**
     * Boxed, may be null until set.
     */
    private Double wonBonus;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIssueNumber() {
        return issueNumber;
    }

    public void setIssueNumber(String issueNumber) {
        this.issueNumber = issueNumber;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Double getTotalBonus() {
        return totalBonus;
    }

    public void setTotalBonus(Double totalBonus) {
        this.totalBonus = totalBonus;
    }

    public int getMiniStepNumber() {
        return miniStepNumber;
    }

    public void setMiniStepNumber(int miniStepNumber) {
        this.miniStepNumber = miniStepNumber;
    }

    public int getPersonNumber() {
        return personNumber;
    }

    public void setPersonNumber(int personNumber) {
        this.personNumber = personNumber;
    }

    public Boolean getParticipate() {
        return participate;
    }

    public void setParticipate(Boolean participate) {
        this.participate = participate;
    }

    public List<WalkChallengeGrade> getWalkGradeDtoList() {
        return walkGradeDtoList;
    }

    public void setWalkGradeDtoList(List<WalkChallengeGrade> walkGradeDtoList) {
        this.walkGradeDtoList = walkGradeDtoList;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public int getStepNumberForGrade() {
        return stepNumberForGrade;
    }

    public void setStepNumberForGrade(int stepNumberForGrade) {
        this.stepNumberForGrade = stepNumberForGrade;
    }

    public int getStepNumber() {
        return stepNumber;
    }

    public void setStepNumber(int stepNumber) {
        this.stepNumber = stepNumber;
    }

    public Double getWonBonus() {
        return wonBonus;
    }

    public void setWonBonus(Double wonBonus) {
        this.wonBonus = wonBonus;
    }
}
