package com.quavero.model.eventbus;

/**
 * 刷新银行卡列表
 */

public class RefreshBankInfo {
}
