// Stand-in for TalkingData's game account: its server can't be had, so the current account keeps
// its fields and each change is logged with all of them.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
    public enum AccountType { REGISTERED }

    private static TDGAAccount current;
    private final String accountId;
    private AccountType accountType;
    private String accountName;
    private int level;
    private String gameServer;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        if (current == null || !current.accountId.equals(accountId)) {
            current = new TDGAAccount(accountId);
        }
        current.log();
        return current;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
        log();
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
        log();
    }

    public void setLevel(int level) {
        this.level = level;
        log();
    }

    public void setGameServer(String gameServer) {
        this.gameServer = gameServer;
        log();
    }

    private void log() {
        Log.d("TDGAAccount", accountId + " type=" + accountType + " name=" + accountName
                + " level=" + level + " server=" + gameServer);
    }
}
