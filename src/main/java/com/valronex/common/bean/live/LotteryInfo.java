/*
 * Lottery result holder whose four public fields are set together by the only constructor, so no
 * instance exists without all four arguments. The fields stay mutable afterwards.
 */
package com.valronex.common.bean.live;

// 奖项信息
public class LotteryInfo {
    public boolean isWin;
    public String lotteryCode;
    public String lotteryId;
    public String winnerName;

    public LotteryInfo(boolean isWin, String lotteryCode, String lotteryId, String winnerName) {
        this.isWin = isWin;
        this.lotteryCode = lotteryCode;
        this.lotteryId = lotteryId;
        this.winnerName = winnerName;
    }

    /**
     * Prints all four fields, quoting the three strings.
     */
    @Override
    public String toString() {
        return "LotteryInfo{" +
                "isWin=" + isWin +
                ", lotteryCode='" + lotteryCode + '\'' +
                ", lotteryId='" + lotteryId + '\'' +
                ", winnerName='" + winnerName + '\'' +
                '}';
    }
}
