package com.fennevia.xoa_group.net;

public class TradeHttp {
}
