package com.syvitix.tdxthirdpush.huaweiPush.common;

/**
 * NoProguard
 */
public interface INoProguard
{
}
