/*
 * Callback interface whose method carries the updated count value.
 */
package io.flutter.enginegroup;

public interface DataModelObserver {
  void onCountUpdate(int count);
}
