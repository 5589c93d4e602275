package com.oracle.jgroups;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A message sent between the members of a group. Each implementation has a public no-arg
 * constructor: the receiver builds it by reflection and fills it through readExternal, then runs
 * dispatch against its own group.
 */
public interface ControlMessage
{
  void dispatch(AbstractGroup group);

  void writeExternal(ObjectOutput out, ObjectMarshaller marshaller) throws IOException;

  void readExternal(ObjectInput in, ObjectMarshaller marshaller) throws IOException, ClassNotFoundException;
}
