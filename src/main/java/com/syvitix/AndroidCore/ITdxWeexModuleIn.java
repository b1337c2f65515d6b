/*
 * Lookup contract keyed by a Weex instance id, returning the matching UIViewBase or its page path.
 */
package com.syvitix.AndroidCore;

public interface ITdxWeexModuleIn {


 UIViewBase getWeexViewByInstansceId(String instanceId);

 /**
  *通过instanceId 获取到Weex的地址
  */
 String getWeexPathByInstanceID(String instanceId);
}
