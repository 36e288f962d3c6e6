/*
 * Schema event whose type identifier is the fixed string commonSchemaEvent.
 */
package event.schema;

import logs.BaseSchemaEvent;

public final class CommonSchemaEvent extends BaseSchemaEvent {
  @Override
  public final String getType() {
    return "commonSchemaEvent";
  }
}
