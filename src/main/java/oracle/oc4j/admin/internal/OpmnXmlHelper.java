/*
 * Reads and edits process configuration held as a DOM tree, and exposes parts of it as JMX open
 * data. Lookups find child or descendant elements by tag name and, if asked, by one attribute
 * value. Edits find or create the container element (module-data, environment or an option
 * element) and insert it ahead of the sibling tags that must follow it. Attribute, parameter and
 * environment values are checked against option lists or character rules first, and a rejection is
 * thrown as a ConfigMBeanException. Every element this class creates takes the shared namespace in
 * xmlns_, so setXmlns must run before any insertion that needs a namespace.
 */
package oracle.oc4j.admin.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.management.openmbean.ArrayType;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.InvalidKeyException;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

import oracle.j2ee.admin.jmx.JMXStateFactory;
import oracle.j2ee.admin.jmx.exception.config.ConfigMBeanException;
import oracle.j2ee.admin.jmx.exception.config.ConfigMBeanExceptionHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * All members are static. The only shared state is xmlns_ and the environment CompositeType built
 * once when the class loads.
 */
public class OpmnXmlHelper
{

  /**
   * 
   * The XML namespace attribute value.
   * It is used for creating new XML element
   */
  static void setXmlns(String xmlns)
  {
    // Every later createElementNS call in this class reads this value, so it applies to all
    // documents edited afterward.
    xmlns_ = xmlns;
  }

  /**
   * 
   * The XML namespace attribute value.
   * It is used for creating new XML element 
   */
  static String getXmlns()
  {
    return xmlns_;
  }

  static Locale getLocale()
  {
    // The locale is read again on each call, so descriptions and error messages follow the current
    // JMX state rather than the locale at class load.
    return JMXStateFactory.getJMXState().getLocale();
  }

  static String getLocalizedOpmnDesc(String key)
  {
    return OpmnContentDescriptionHelper.getLocalizedDescription(key,
                                                                getLocale());
  }

  static String getLocalizedOpmnDesc(String key1, String key2)
  {
    return OpmnContentDescriptionHelper.getLocalizedDescription(key1, key2,
                                                                getLocale());
  }

  static String getLocalizedOpmnDesc(String key1, String key2, String key3)
  {
    return OpmnContentDescriptionHelper.getLocalizedDescription(key1, key2,
                                                                key3,
                                                                getLocale());
  }

  // The type of children is NodeList, Element[] are returned.
  // getChildElements(root, "process-set")
  // getChildElements(process-set, "process")
  // getChildElements(process-type, parameter, "id", "start-parameters")
  // getChildElements(environment, variable, "id", "LANG")
  static Element[] getChildElements(Element element, String nodeName)
  {
    // Compares getNodeName, so text and comment children never match (their names start with '#'),
    // and only direct children are searched. Matches keep document order.
    ArrayList elems = new ArrayList();
    NodeList nodes = element.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++)
    {
      Node node = nodes.item(i);
      if (node.getNodeName().equals(nodeName))
        elems.add(node);
    }

    Element[] result = new Element[elems.size()];
    elems.toArray(result);
    return result;
  }

  static Element[] getChildElements(Element element, String nodeName,
                                    String keyAttr, String valueAttr)
  {
    ArrayList elems = new ArrayList();
    NodeList nodes = element.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++)
    {
      // Unlike the two-argument form, this one casts each child to Element before it tests the
      // name, and an element matches only when keyAttr holds exactly valueAttr. For example,
      // (environment, "variable", "id", "LANG") returns every <variable id="LANG">.
      Element node = (Element)nodes.item(i);
      if (node.getNodeName().equals(nodeName) &&
          valueAttr.equals(node.getAttribute(keyAttr)))
        elems.add(node);
    }

    Element[] result = new Element[elems.size()];
    elems.toArray(result);
    return result;
  }

  // Returns the first matching child element, or null if there is none
  static Element getChildElement(Element parent, String nodeName,
                                 String keyAttr, String valueAttr)
  {
    // Never creates anything. It is the same as the six-argument form with toInsert false.
    return getChildElement(parent, nodeName, keyAttr, valueAttr, false, null);
  }

  static Element getChildElement(Element parent, String nodeName,
                                 String keyAttr, String valueAttr,
                                 boolean toInsert, String[] childNodes)
  {
    Element[] childElems;
    // The attribute filter applies only when both keyAttr and valueAttr are given. If either is
    // null, the first child with the right tag is returned whatever its attributes.
    if (keyAttr != null && valueAttr != null)
      childElems = getChildElements(parent, nodeName, keyAttr, valueAttr);
    else
      childElems = getChildElements(parent, nodeName);
    Element childElem = null;
    if (childElems.length > 0)
      childElem = childElems[0];
    else if (toInsert)
    {
      // A new element is created only when nothing matched and toInsert is true. It carries
      // keyAttr=valueAttr, so a later lookup with the same key finds it instead of adding a
      // duplicate.
      childElem =
          insertChildElement(parent, nodeName, keyAttr, valueAttr, childNodes);
    }
    return childElem;
  }

  static Element insertChildElement(Element parent, String nodeName,
                                    String keyAttr, String valueAttr,
                                    String[] childNodes)
  {
    // The element is built in the parent's own document with the shared namespace, and it gets the
    // key attribute only when both key and value are non-null.
    Element childElem =
      parent.getOwnerDocument().createElementNS(xmlns_, nodeName);
    if (keyAttr != null && valueAttr != null)
      childElem.setAttribute(keyAttr, valueAttr);

    // Insert child before the first node that must follow it
    Element refElem = searchRefElement(parent, childNodes);
    // With no reference element, because the list is null or empty or no listed tag is present,
    // the new child goes last.
    if (refElem == null)
      parent.appendChild(childElem);
    else
      parent.insertBefore(childElem, refElem);

    return childElem;
  }

  /**
   * Despite the parameter name, the array lists the tags that must come after the new node. The
   * first child whose name appears anywhere in the list becomes the reference, and an empty or
   * null list always yields null.
   */
  static Element searchRefElement(Element parent,
                                  String[] predessorNodeNames)
  {
    Element result = null;
    if (predessorNodeNames == null || predessorNodeNames.length == 0)
      return result;
    NodeList nodes = parent.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++)
    {
      Element node = (Element)nodes.item(i);
      int idx =
          OpmnXmlHelper.searchStringArray(node.getNodeName(), predessorNodeNames);
      if (idx >= 0)
      {
        result = node;
        break;
      }
    }
    return result;
  }

  static String[] getNodesAfter(String[] orderedTags, int curIdx,
                                String addNode)
  {
    ArrayList list = new ArrayList();
    // Copies every tag after position curIdx and then appends addNode. Example: orderedTags
    // {"a","module-data","b","c"}, curIdx 1 and addNode null gives {"b","c"}. A curIdx of -1 (tag
    // not listed) gives the whole array.
    for (int i = curIdx + 1; i < orderedTags.length; i++)
      list.add(orderedTags[i]);
    if (addNode != null)
      list.add(addNode);
    return (String[])list.toArray(new String[list.size()]);
  }

  static Element getFirstChildElement(Element element, String nodeName,
                                      boolean okForNull, String fileName) throws ConfigMBeanException
  {
    Element[] nodes = getChildElements(element, nodeName);
    // A missing child either returns null or throws error 22 with the tag and file name, as
    // okForNull chooses.
    if (nodes.length <= 0)
    {
      if (okForNull)
        return null;
      throw ConfigMBeanExceptionHelper.getException(22,
                                                    nodeName, fileName);
    }
    return nodes[0];
  }

  static Element[] getDescendantElements(Element parent,
                                         String nodeName, String keyAttr,
                                         String valueAttr)
  {
    ArrayList elems = new ArrayList();
    // getElementsByTagName covers all descendants at any depth, not just direct children. Matches
    // keep document order.
    NodeList nodes = parent.getElementsByTagName(nodeName);
    for (int i = 0; i < nodes.getLength(); i++)
    {
      Element node = (Element)nodes.item(i);
      if (node.getNodeName().equals(nodeName) &&
          valueAttr.equals(node.getAttribute(keyAttr)))
        elems.add(node);
    }
    Element[] result = new Element[elems.size()];
    elems.toArray(result);
    return result;
  }

  static CompositeData getElementAttrs(Element element)
  {
    return getElementAttrs(element, null);
  }

  static CompositeData getElementAttrs(Element element, String[] ignoreAttrs)
  {
    CompositeDataSupport result = null;
    String nodeName = element.getNodeName();
    NamedNodeMap attrs = element.getAttributes();
    // An element with no attributes returns null. Callers such as getPortInfos use that null to
    // skip elements.
    if (attrs.getLength() <= 0)
      return result;
    // An empty ignore list is turned into null so searchStringArray returns -1 for every name.
    // Left as an empty array, it would return 0 and every attribute would be treated as ignored.
    if (ignoreAttrs != null && ignoreAttrs.length == 0)
      ignoreAttrs = null;
    ArrayList itemNames = new ArrayList();
    ArrayList itemDescs = new ArrayList();
    ArrayList itemTypes = new ArrayList();
    ArrayList itemValues = new ArrayList();
    for (int i = 0; i < attrs.getLength(); i++)
    {
      Node item = attrs.item(i);
      String attrName = item.getNodeName();
      // Each kept attribute becomes a String item named after the attribute. Its description is
      // looked up under the keys (nodeName + ".attr", attrName). Example: <port id="rmi"
      // range="1-2"> with "id" ignored gives one item, range="1-2".
      if (OpmnXmlHelper.searchStringArray(attrName, ignoreAttrs) < 0)
      {
        itemNames.add(attrName);
        itemDescs.add(OpmnXmlHelper.getLocalizedOpmnDesc(nodeName +
                                                         ".attr", attrName));
        itemTypes.add(SimpleType.STRING);
        itemValues.add(item.getNodeValue());
      }
    }
    // If every attribute was ignored, the result is null, the same as having none.
    if (itemNames.size() <= 0)
      return null;
    String[] itemNameArr = new String[itemNames.size()];
    itemNames.toArray(itemNameArr);
    String[] itemDescArr = new String[itemDescs.size()];
    itemDescs.toArray(itemDescArr);
    OpenType[] itemTypeArr = new OpenType[itemTypes.size()];
    itemTypes.toArray(itemTypeArr);
    Object[] itemValueArr = new Object[itemValues.size()];
    itemValues.toArray(itemValueArr);
    try
    {
      // The type name is derived from the tag, e.g. "port.AttrsType". Any OpenDataException from
      // the type or data constructor is swallowed, and null is returned.
      CompositeType compositeType =
        new CompositeType(nodeName + ".AttrsType",
                          getLocalizedOpmnDesc("xmlnodeattrs"), itemNameArr,
                          itemDescArr, itemTypeArr);
      result = new CompositeDataSupport(compositeType, itemNameArr, itemValueArr);
    }
    catch (OpenDataException ode)
    {
    };
    return result;
  }

  static CompositeData getChildElementAttrs(Element element,
                                            String[] titles)
  {
    CompositeDataSupport result = null;
    String elemName = element.getNodeName();
    ArrayList nameList = new ArrayList();
    ArrayList dataList = new ArrayList();
    NodeList nodes = element.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++)
    {
      Node node = nodes.item(i);
      String nodeName = node.getNodeName();
      // Only children whose tag is in titles are collected. Each one's full attribute set becomes
      // a nested CompositeData item keyed by its tag name.
      if (OpmnXmlHelper.searchStringArray(nodeName, titles) >= 0)
      {
        CompositeData nodeAttrs = getElementAttrs((Element)node);
        nameList.add(nodeName);
        dataList.add(nodeAttrs);
      }
    }
    String[] itemNames = new String[nameList.size()];
    String[] itemDescs = new String[nameList.size()];
    OpenType[] itemTypes = new OpenType[nameList.size()];
    Object[] itemValues = new Object[nameList.size()];
    for (int i = 0; i < nameList.size(); i++)
    {
      itemNames[i] = (String)nameList.get(i);
      itemDescs[i] = getLocalizedOpmnDesc(elemName + ".node", itemNames[i]);
      itemValues[i] = dataList.get(i);
      // Each item's open type is the nested value's own CompositeType, so the outer type is built
      // per call from whatever attributes the children carry.
      itemTypes[i] = ((CompositeData)itemValues[i]).getCompositeType();
    }
    try
    {
      // Two selected children with the same tag give duplicate item names. The constructor then
      // fails with OpenDataException, which is swallowed, so the method returns null.
      CompositeType compositeType =
        new CompositeType(elemName + ".SubNodesAttrsType",
                          getLocalizedOpmnDesc("xmlnodeattrs"), itemNames,
                          itemDescs, itemTypes);
      result = new CompositeDataSupport(compositeType, itemNames, itemValues);
    }
    catch (OpenDataException ode)
    {
    };
    return result;
  }

  // Attribute operation
  static String getElementAttr(Element element, String attrName,
                               String[] optionNames) throws ConfigMBeanException
  {
    String elemName = element.getNodeName();
    // Throws error 23 unless attrName is listed in optionNames. Reading an absent attribute
    // returns the DOM empty string, not null.
    validateAttrName(attrName, optionNames, elemName);
    return element.getAttribute(attrName);
  }

  static void setElementAttr(Element element, String attrName,
                             String attrValue, String[] optionNames,
                             String[][] optionValues) throws ConfigMBeanException
  {
    String elemName = element.getNodeName();
    // The returned index picks the matching row of optionValues. A null row means any value
    // without '<' or '>' is accepted, and otherwise the value must be one of the row's entries.
    int attrIdx = validateAttrName(attrName, optionNames, elemName);
    validateAttrValue(attrValue, optionValues[attrIdx], attrName, elemName);
    element.setAttribute(attrName, attrValue);
  }

  static void setElementAttrs(Element element, CompositeData attrs,
                              String[] optionNames,
                              String[][] optionValues) throws ConfigMBeanException
  {
    String elemName = element.getNodeName();
    CompositeType attrsType = attrs.getCompositeType();
    // Item names come from the composite type's key set, and each value's class name is kept so it
    // can be checked before anything is written.
    Object[] nameObjs = attrsType.keySet().toArray();
    String[] names = new String[nameObjs.length];
    String[] types = new String[names.length];
    for (int i = 0; i < names.length; i++)
    {
      names[i] = nameObjs[i].toString();
      types[i] = attrsType.getType(names[i]).getClassName();
    }
    Object[] values = attrs.getAll(names);

    // With no value lists at all, each name gets a null row, so every value is checked only for
    // angle brackets.
    if (optionValues == null)
      optionValues = new String[optionNames.length][];
    for (int i = 0; i < names.length; i++)
    {
      int attrIdx = validateAttrName(names[i], optionNames, elemName);
      // Only types in java.lang pass, such as java.lang.String or java.lang.Integer. A nested
      // composite or array item throws error 14 with the type name.
      if (!types[i].startsWith("java.lang."))
        throw ConfigMBeanExceptionHelper.getException(14,
                                                      types[i], getLocale());
      if (values[i] == null)
        continue;
      validateAttrValue(values[i].toString(), optionValues[attrIdx], names[i],
                        elemName);
    }
    // Writing starts only after every item has been checked, so one bad item leaves the element
    // untouched. A null value removes that attribute rather than setting it.
    for (int i = 0; i < names.length; i++)
    {
      if (values[i] == null)
        element.removeAttribute(names[i]);
      else
        element.setAttribute(names[i], values[i].toString());
    }
  }

  static void removeElementAttr(Element element, String attrName,
                                String[] optionNames) throws ConfigMBeanException
  {
    String elemName = element.getNodeName();
    validateAttrName(attrName, optionNames, elemName);
    element.removeAttribute(attrName);
  }

  static void removeSubElement(Element element, String nodeName,
                               String[] optionNames) throws ConfigMBeanException
  {
    // The tag must be in optionNames (error 13 otherwise). Every direct child with that tag is
    // then removed, and having none is not an error.
    validateNodeName(nodeName, optionNames);
    Element[] nodes = getChildElements(element, nodeName);
    for (int i = 0; i < nodes.length; i++)
    {
      element.removeChild(nodes[i]);
    }
  }

  // oc4j-process-type.xml specific
  // category : key-value 
  //          : is an optional element within <oc4j-process-type>.
  //          :  It can be used to set parameters for modules used by the OC4J instance
  // e.g
  //<category id="j2ee"> 
  //  <data id="cmp2.always_delay" value="false"/> 
  //  <data id="cmp2.always_uses_low_isolation" value="true"/> 
  //  <data id="common.cache_metadata" value="false"/> 
  //  <data id="common.wlp_appserver" value="false"/> 
  //  <data id="connector10.on_startup" value="false"/> 
  //  <data id="connector13.disable" value="false"/> 
  //</category>
  static CompositeData getParameters(Element element, String prefix)
  {
    CompositeDataSupport result = null;
    // Only the first module-data child is read, and categories that have no data descendants are
    // skipped below.
    Element moduleElem = getChildElement(element, "module-data", null, null);
    if (moduleElem == null)
      return result;
    Element[] nodes = getChildElements(moduleElem, "category");
    if (nodes.length <= 0)
      return result;
    String[] catNames = new String[nodes.length];
    String[] catDescs = new String[nodes.length];
    OpenType[] catTypes = new OpenType[nodes.length];
    CompositeData[] catValues = new CompositeData[nodes.length];
    int count = 0;
    for (int i = 0; i < nodes.length; i++)
    {
      CompositeData catValue = getCategoryParameters(nodes[i], prefix);
      if (catValue == null)
        continue;
      // Result items are keyed by each category's id attribute, and their descriptions are looked
      // up under (prefix, id).
      catNames[count] = nodes[i].getAttribute("id");
      catValues[count] = catValue;
      catTypes[count] = catValue.getCompositeType();
      catDescs[count] = getLocalizedOpmnDesc(prefix, catNames[count]);
      count++;
    }
    if (count <= 0)
      return result;
    // When some categories were skipped, the arrays are cut to the first count entries so no null
    // slot reaches the CompositeType. Example: 3 categories with the middle one empty gives count
    // 2 and two-entry arrays.
    if (count < nodes.length)
    {
      String[] names = new String[count];
      String[] descs = new String[count];
      OpenType[] types = new OpenType[count];
      CompositeData[] values = new CompositeData[count];
      System.arraycopy(catNames, 0, names, 0, count);
      System.arraycopy(catDescs, 0, descs, 0, count);
      System.arraycopy(catTypes, 0, types, 0, count);
      System.arraycopy(catValues, 0, values, 0, count);
      catNames = names;
      catDescs = descs;
      catTypes = types;
      catValues = values;
    }
    try
    {
      // Categories that share an id produce duplicate item names, and the swallowed
      // OpenDataException then makes the whole result null.
      CompositeType compositeType =
        new CompositeType("OpmnModuleParamType",
                          getLocalizedOpmnDesc("moduleparams"), catNames,
                          catDescs, catTypes);
      result = new CompositeDataSupport(compositeType, catNames, catValues);
    }
    catch (OpenDataException ode)
    {
    };
    return result;
  }

  static CompositeData getCategoryParameters(Element element, String prefix)
  {
    CompositeDataSupport result = null;
    String cat = element.getAttribute("id");
    // Collects data elements at any depth under the category. Every value is exposed as a String,
    // and a missing value attribute becomes "".
    NodeList nodeList = element.getElementsByTagName("data");
    if (nodeList.getLength() <= 0)
      return result;
    String[] paramNames = new String[nodeList.getLength()];
    String[] paramDescs = new String[nodeList.getLength()];
    OpenType[] paramTypes = new OpenType[nodeList.getLength()];
    Object[] paramValues = new Object[nodeList.getLength()];
    for (int i = 0; i < nodeList.getLength(); i++)
    {
      Element elem = (Element)nodeList.item(i);
      paramNames[i] = elem.getAttribute("id");
      paramValues[i] = elem.getAttribute("value");
      paramTypes[i] = SimpleType.STRING;
      // Each parameter description is looked up under the three keys prefix, category id and
      // parameter id.
      paramDescs[i] = getLocalizedOpmnDesc(prefix, cat, paramNames[i]);
    }
    try
    {
      CompositeType compositeType =
        new CompositeType("OpmnModuleCatParamType",
                          getLocalizedOpmnDesc("moduleparams"), paramNames,
                          paramDescs, paramTypes);
      result =
          new CompositeDataSupport(compositeType, paramNames, paramValues);
    }
    catch (OpenDataException ode)
    {
    };
    return result;
  }

  static String getParameter(Element element, String catName,
                             String paramName, String[] validCats,
                             String[][] validParamNames,
                             String prefix) throws ConfigMBeanException
  {
    // Validation runs first, so a bad category or name throws even when the document has no
    // module-data at all.
    checkParam(catName, paramName, validCats, validParamNames, prefix);
    Element moduleElem = getChildElement(element, "module-data", null, null);
    if (moduleElem == null)
      return null;
    Element catElem = getChildElement(moduleElem, "category", "id", catName);
    if (catElem == null)
      return null;
    Element paramElem = getChildElement(catElem, "data", "id", paramName);
    if (paramElem == null)
      return null;
    // The value is trimmed, and a blank or missing value is reported as null, the same as an
    // absent parameter.
    String result = paramElem.getAttribute("value").trim();
    return "".equals(result) ? null : result;
  }

  static void setParameter(Element element, String catName,
                           String paramName, String paramValue,
                           String[] validCats, String[][] validParamNames,
                           String prefix,
                           String[] orderedTags) throws ConfigMBeanException
  {
    checkParam(catName, paramName, validCats, validParamNames, prefix);
    // Values holding '<' or '>' are rejected with error 19 before the document is touched.
    if (!validateXMLValue(paramValue))
    {
      throw ConfigMBeanExceptionHelper.getException(19,
                                                    new String[] { paramValue,
                                                                   paramName,
                                                                   catName,
                                                                   prefix },
                                                    getLocale());
    }
    // Set parameter - add or modify
    // <module-data>
    //    <category id=""catName""></category>
    // </module-data>
    int idx = searchStringArray("module-data", orderedTags);
    // A module-data created here is placed before the first existing sibling whose tag follows
    // "module-data" in orderedTags, which keeps the element order the file expects.
    String[] predessorNodeNames = getNodesAfter(orderedTags, idx, null);
    Element moduleElem =
      getChildElement(element, "module-data", null, null, true,
                      predessorNodeNames);
    // Category and data elements are found or created in turn with their id attributes. New ones
    // are appended last, so an existing parameter is updated in place rather than duplicated.
    Element catElem =
      getChildElement(moduleElem, "category", "id", catName, true, null);
    Element paramElem =
      getChildElement(catElem, "data", "id", paramName, true, null);
    paramElem.setAttribute("value", paramValue);
    return;
  }

  static void removeParameter(Element element, String catName,
                              String paramName, String[] validCats,
                              String[][] validParamNames,
                              String prefix) throws ConfigMBeanException
  {
    checkParam(catName, paramName, validCats, validParamNames, prefix);
    Element moduleElem = getChildElement(element, "module-data", null, null);
    if (moduleElem == null)
      return;
    Element catElem = getChildElement(moduleElem, "category", "id", catName);
    if (catElem == null)
      return;
    Element paramElem = getChildElement(catElem, "data", "id", paramName);
    if (paramElem == null)
      return;
    // After the data element is removed, an empty category is removed, and then an empty
    // module-data. A whitespace text node still counts as a child, so a container holding only
    // whitespace stays.
    catElem.removeChild(paramElem);
    if (catElem.getChildNodes().getLength() == 0)
    {
      moduleElem.removeChild(catElem);
      if (moduleElem.getChildNodes().getLength() == 0)
        element.removeChild(moduleElem);
    }
  }

  private static void checkParam(String catName, String paramName,
                                 String[] validCats,
                                 String[][] validParamNames,
                                 String prefix) throws ConfigMBeanException
  {
    // With no category list, validateParamCategory returns Integer.MAX_VALUE. That index is never
    // below the name table's length, so the name table becomes null and the name is checked only
    // by validateName.
    int catIdx = validateParamCategory(catName, validCats, prefix);
    validateParamName(paramName,
                      (validParamNames == null ||
                       validParamNames.length <= catIdx) ?
                      null : validParamNames[catIdx], catName, prefix);
  }

  private static int validateParamCategory(String catName,
                                           String[] validCats,
                                           String prefix) throws ConfigMBeanException
  {
    if (validCats == null)
    {
      // Free-form category names must pass validateName. Otherwise error 17 is thrown with the
      // category and prefix.
      if (!validateName(catName))
        throw ConfigMBeanExceptionHelper.getException(17,
                                                      catName, prefix,
                                                      getLocale());
      return Integer.MAX_VALUE;
    }
    int paramIdx = searchStringArray(catName, validCats);
    if (paramIdx < 0)
    {
      throw ConfigMBeanExceptionHelper.getException(17,
                                                    catName, prefix,
                                                    getLocale());
    }
    return paramIdx;
  }

  private static void validateParamName(String paramName,
                                        String[] validParamNames,
                                        String catName,
                                        String prefix) throws ConfigMBeanException
  {
    // A null name list means any name accepted by validateName is allowed. Otherwise the name must
    // appear in the list, and either failure throws error 18.
    if (validParamNames == null)
    {
      if (validateName(paramName))
        return;
      throw ConfigMBeanExceptionHelper.getException(18,
                                                    new String[] { paramName,
                                                                   catName,
                                                                   prefix },
                                                    getLocale());
    }
    // error if paramName is not listed
    int nameIdx = searchStringArray(paramName, validParamNames);
    if (nameIdx < 0)
    {
      throw ConfigMBeanExceptionHelper.getException(18,
                                                    new String[] { paramName,
                                                                   catName,
                                                                   prefix },
                                                    getLocale());
    }
  }

  // oc4j-process-type.xml specific
  // environment : key-value 
  //             : is an optional element within <oc4j-process-type>. 
  //             : Use it to set customize environment variables
  // <environment> 
  //   <variable id="ENV1" value="test"/> 
  //   <variable id="ENV1" value="other1"/> 
  //   <variable id="ENV2" value="other2"/> 
  //   <variable id="ENV2" value="other3"/> 
  //   <variable id="ENV3" value="test1" append="true" process-conversion="true"/> 
  // </environment>
  static String[] envNames =
  { "id", "value", "append", "process-conversion" };
  static String[] envDescs = new String[4];
  static CompositeType compositeType = null;
  /**
   * Builds the shared environment variable type once at class load. Its items are id (String),
   * value (String array), append and process-conversion (both Boolean), in the order of envNames,
   * so getEnvironments can pass each variable's Object[] straight to CompositeDataSupport.
   */
  static
  {
    String[] envDescs = new String[4];
    for (int i = 0; i < 4; i++)
      envDescs[i] = getLocalizedOpmnDesc("env", envNames[i]);
    OpenType[] envTypes = new OpenType[4];
    try
    {
      envTypes[0] = SimpleType.STRING;
      envTypes[1] = new ArrayType(1, SimpleType.STRING);
      envTypes[2] = SimpleType.BOOLEAN;
      envTypes[3] = SimpleType.BOOLEAN;
      compositeType =
          new CompositeType("EnvVarType", getLocalizedOpmnDesc("envvariable"),
                            envNames, envDescs, envTypes);
    }
    catch (OpenDataException ode)
    {
      // A failure here is only printed and does not stop class loading.
      ode.printStackTrace();
    };
  }

  static CompositeData[] getEnvironments(Element element)
  {
    Element envElem = getChildElement(element, "environment", null, null);
    if (envElem == null)
      return null;
    Element[] nodes = getChildElements(envElem, "variable");
    if (nodes.length == 0)
      return null;
    // Variables are grouped by id, and all their values go into one list in document order. The
    // append and process-conversion flags come only from the first variable with that id.
    HashMap map = new HashMap();
    for (int i = 0; i < nodes.length; i++)
    {
      String id = nodes[i].getAttribute(envNames[0]);
      String value = nodes[i].getAttribute(envNames[1]);
      // append is true only for the exact string "true", while process-conversion is true unless
      // it is exactly "false". A missing attribute therefore means append false and conversion
      // true.
      boolean append = "true".equals(nodes[i].getAttribute(envNames[2]));
      boolean conv = !"false".equals(nodes[i].getAttribute(envNames[3]));

      Object[] envData = (Object[])map.get(id);
      if (envData == null)
      {
        envData = new Object[]
          { id, new ArrayList(), new Boolean(append), new Boolean(conv) };
        map.put(id, envData);
      }
      ((ArrayList)envData[1]).add(value);
    }
    // The result order follows the HashMap's iteration, not the document order of the variable
    // ids.
    Object[] variables = map.values().toArray();
    CompositeData[] datas = new CompositeData[variables.length];
    for (int i = 0; i < variables.length; i++)
    {
      try
      {
        Object[] values = (Object[])variables[i];
        String[] varValues = new String[((ArrayList)values[1]).size()];
        // The value list is replaced by a String[] in place, to match the ArrayType(1, STRING)
        // item in the shared type.
        values[1] = ((ArrayList)values[1]).toArray(varValues);
        datas[i] = new CompositeDataSupport(compositeType, envNames, values);
      }
      catch (OpenDataException ode)
      {
        ode.printStackTrace();
      }
    }
    return datas;
  }

  static CompositeData getEnvironment(Element element,
                                      String envName) throws ConfigMBeanException
  {
    // The name is checked with validateName first, so an invalid name throws error 12 rather than
    // returning null.
    validateIndentifier(envName);
    CompositeData[] vars = getEnvironments(element);
    if (vars == null || vars.length == 0)
      return null;
    for (int i = 0; i < vars.length; i++)
    {
      try
      {
        // Finds the first grouped variable whose id equals envName exactly, with a case-sensitive
        // comparison.
        if (!envName.equals(vars[i].get("id")))
          continue;
        return vars[i];
      }
      catch (InvalidKeyException ike)
      {
        ike.printStackTrace();
      }
    }
    return null;
  }

  static void validateIndentifier(String envName) throws ConfigMBeanException
  {
    if (!validateName(envName))
      throw ConfigMBeanExceptionHelper.getException(12,
                                                    envName, getLocale());
  }

  private static void validateEnvValues(String[] envValues) throws ConfigMBeanException
  {
    // A null or empty value array is rejected with error 15 and the text "null". Otherwise the
    // first value containing '<' or '>' is named in the error.
    if (envValues == null || envValues.length <= 0)
      throw ConfigMBeanExceptionHelper.getException(15,
                                                    "null", getLocale());
    String problemValue = null;
    for (int i = 0; i < envValues.length; i++)
    {
      if (!validateXMLValue(envValues[i]))
      {
        problemValue = envValues[i];
        break;
      }
    }
    if (problemValue != null)
      throw ConfigMBeanExceptionHelper.getException(15,
                                                    problemValue, getLocale());
  }

  static void addEnvironemnt(Element element, String envName,
                             String[] envValues, boolean overWrite,
                             boolean procConv,
                             String[] orderedTags) throws ConfigMBeanException
  {
    validateIndentifier(envName);
    validateEnvValues(envValues);
    // Any existing variables with this id are removed first, so the new values replace the old
    // ones. If that left the environment element empty, it is removed and then re-created just
    // below.
    removeEnvironment(element, envName);

    int idx = searchStringArray("environment", orderedTags);
    String[] childNodes = getNodesAfter(orderedTags, idx, null);
    Element envElem =
      OpmnXmlHelper.getChildElement(element, "environment", null, null, true,
                                    childNodes);
    Document doc = element.getOwnerDocument();
    for (int i = 0; i < envValues.length; i++)
    {
      Element childElem = doc.createElementNS(xmlns_, "variable");
      childElem.setAttribute("id", envName);
      childElem.setAttribute("value", envValues[i]);
      // Only the first variable carries the caller's overWrite flag as its append value. Each
      // later value is written with append="true". Example: values {"a","b"} with overWrite false
      // give append="false" then append="true".
      if (i == 0)
        childElem.setAttribute("append", Boolean.toString(overWrite));
      else
        childElem.setAttribute("append", "true");
      // process-conversion is written only when it must be "false". Leaving it out means true, as
      // getEnvironments reads it.
      if (!procConv)
        childElem.setAttribute("process-conversion", "false");
      envElem.appendChild(childElem);
    }
  }

  static void appendEnvironement(Element element, String envName,
                                 String envValue, boolean overWrite,
                                 boolean procConv,
                                 String[] orderedTags) throws ConfigMBeanException
  {
    validateIndentifier(envName);
    validateEnvValues(new String[]
      { envValue });
    int idx = searchStringArray("environment", orderedTags);
    String[] childNodes = getNodesAfter(orderedTags, idx, null);
    Element envElem =
      OpmnXmlHelper.getChildElement(element, "environment", null, null, true,
                                    childNodes);
    // Existing variables with the same id decide how the new one is flagged. When any exist, the
    // caller's overWrite and procConv are ignored.
    Element[] varElems = getChildElements(envElem, "variable", "id", envName);
    Document doc = element.getOwnerDocument();
    Element childElem = doc.createElementNS(xmlns_, "variable");
    childElem.setAttribute("id", envName);
    childElem.setAttribute("value", envValue);
    if (varElems.length > 0)
    {
      childElem.setAttribute("append", "true");

      // copy 'process-conversion' from existing environment variable of same name
      if ("false".equals(varElems[0].getAttribute("process-conversion")))
        childElem.setAttribute("process-conversion", "false");
    }
    else
    {
      childElem.setAttribute("append", Boolean.toString(overWrite));
      if (!procConv)
        childElem.setAttribute("process-conversion", "false");
    }
    envElem.appendChild(childElem);
  }

  static void removeEnvironment(Element element,
                                String envName) throws ConfigMBeanException
  {
    validateIndentifier(envName);
    Element envElem = getChildElement(element, "environment", null, null);
    if (envElem == null)
      return;
    Element[] varElems = getChildElements(envElem, "variable", "id", envName);
    for (int i = 0; i < varElems.length; i++)
      envElem.removeChild(varElems[i]);
    // The environment element is dropped once its last child is gone. Whitespace text left inside
    // it keeps it in place.
    if (envElem.getChildNodes().getLength() == 0)
      element.removeChild(envElem);
  }

  static int getTimeoutRetry(Element element, String nodeName,
                             String defaultAttrName, int defaultValue)
  {
    int result = defaultValue;
    Element[] elems = getChildElements(element, nodeName);
    if (elems.length == 0)
      return result;
    // Only the first matching child is read. A missing attribute (empty string) or non-numeric
    // text leaves defaultValue. Example: "abc" with default 600 returns 600.
    String timeoutStr = elems[0].getAttribute(defaultAttrName);
    try
    {
      result = Integer.parseInt(timeoutStr);
    }
    catch (NumberFormatException e)
    {
    }
    return result;
  }

  static void setTimeoutRetry(Element element, String optionName,
                              String valueAttrName, int value, int minValue,
                              String[] orderedTags) throws ConfigMBeanException
  {
    // Values below minValue are rejected with error 15 before the node name is checked.
    if (value < minValue)
      throw ConfigMBeanExceptionHelper.getException(15,
                                                    Integer.toString(value),
                                                    getLocale());
    // optionName must appear in orderedTags, and its index decides which sibling a newly created
    // option element is inserted before.
    int idx = validateNodeName(optionName, orderedTags);
    String[] childNodes = getNodesAfter(orderedTags, idx, null);
    Element elem =
      getChildElement(element, optionName, null, null, true, childNodes);
    elem.setAttribute(valueAttrName, Integer.toString(value));
  }

  // <port-info> element check
  // <port> element is an optional element within <oc4j-process-type>. 
  //<port id="default-web-site" range="12502-12601" protocol="ajp"/> 
  //<port id="rmi" range="12402-12501"/> 
  //<port id="jms" range="12602-12701"/> 
  static CompositeData getPortInfos(Element element)
  {
    CompositeDataSupport result = null;
    Element[] elems = getChildElements(element, "port");
    ArrayList withAttrs = new ArrayList();
    for (int i = 0; i < elems.length; i++)
      if (getElementAttrs(elems[i], new String[] { "id" }) != null)
        withAttrs.add(elems[i]);
    elems = (Element[])withAttrs.toArray(new Element[withAttrs.size()]);
    if (elems.length <= 0)
      return result;
    String[] portNames = new String[elems.length];
    String[] portDescs = new String[elems.length];
    OpenType[] portTypes = new OpenType[elems.length];
    CompositeData[] portValues = new CompositeData[elems.length];
    String[] skippedAttrs =
    { "id" };
    for (int i = 0; i < elems.length; i++)
    {
      portNames[i] = elems[i].getAttribute("id");
      // Each port item is keyed by its id and holds its other attributes (range, protocol and so
      // on) as Strings.
      portValues[i] = getElementAttrs(elems[i], skippedAttrs);
      portTypes[i] = portValues[i].getCompositeType();
      portDescs[i] = getLocalizedOpmnDesc("port", portNames[i]);
    }
    try
    {
      // Two ports with the same id make the type constructor fail, and since the exception is
      // swallowed the method returns null.
      CompositeType compositeType =
        new CompositeType("PortInfoType", getLocalizedOpmnDesc("portinfo"),
                          portNames, portDescs, portTypes);
      result = new CompositeDataSupport(compositeType, portNames, portValues);
    }
    catch (OpenDataException ode)
    {
    };
    return result;
  }

  static OpmnProcOc4jCallBack addVanillaOc4jElement(OpmnCompOc4jGroupCallBack opmngroup,
                                                    String oc4jName) throws ConfigMBeanException
  {
    Element parent = opmngroup.getXmlElement();
    // The new process-type is filled in through the callback while still detached. It is appended
    // to the group element only at the end, so a failing setter leaves the document without it.
    Element oc4jElem =
      parent.getOwnerDocument().createElementNS(xmlns_, "process-type");
    oc4jElem.setAttribute("id", oc4jName);
    oc4jElem.setAttribute("module-id", "OC4J");
    oc4jElem.setAttribute("status", "enabled");
    
    OpmnProcOc4jCallBack oc4jcb = new OpmnProcOc4jCallBack(opmngroup, oc4jElem);
    oc4jcb.setParameter("start-parameters", "java-options",
                        "-server -Djava.security.policy=$ORACLE_HOME/j2ee/home/config/java2.policy -Djava.awt.headless=true -Dhttp.webdir.enable=false");
    oc4jcb.setParameter("stop-parameters", "java-options",
                        "-Djava.security.policy=$ORACLE_HOME/j2ee/home/config/java2.policy -Djava.awt.headless=true -Dhttp.webdir.enable=false");
    oc4jcb.setStartTimeout(600);
    oc4jcb.setStartRetry(2);
    oc4jcb.setStopTimeout(120);
    oc4jcb.setRestartTimeout(720);
    oc4jcb.setRestartRetry(2);
    oc4jcb.setPort("default-web-site", "12501-12600", "ajp");
    oc4jcb.setPort("rmi", "12401-12500", null);
    oc4jcb.setPort("rmis", "12701-12800", null);
    oc4jcb.setPort("jms", "12601-12700", null);
    // Puts the new process in a process set named after the group, with the count 1.
    oc4jcb.setProcessSet(opmngroup.getname(), 1);
    parent.appendChild(oc4jElem);
    return oc4jcb;
  }

  static OpmnProcOc4jCallBack cloneOc4jHomeElement(OpmnCompOc4jGroupCallBack opmngroup,
                                                  String oc4jName) throws ConfigMBeanException
  {
    Element parent = opmngroup.getXmlElement();
    // The home process-type is searched for among all OC4J process types under the group's parent,
    // not just inside this group. A missing one throws error 56.
    Element oc4jHomeElem = getOc4jElement(parent, "home");
    if (oc4jHomeElem == null)
    {
      throw ConfigMBeanExceptionHelper.getException(56,
                                                    "home", opmngroup.getname());
    }
    // A deep clone copies every child and attribute of home, and only the id is changed before the
    // copy is appended to this group.
    Element oc4jElem = (Element)oc4jHomeElem.cloneNode(true);
    oc4jElem.setAttribute("id", oc4jName);
    parent.appendChild(oc4jElem);
    return new OpmnProcOc4jCallBack(opmngroup, oc4jElem);
  }


  static Element getOc4jElement(Element opmngroup, String oc4jName)
  {
    // Searches from the group's parent, so it covers process types in every sibling group. The
    // first one with a matching id is returned, or null if none matches.
    Element iasnode = (Element)opmngroup.getParentNode();
    Element[] oc4jElems =
      getDescendantElements(iasnode, "process-type", "module-id", "OC4J");
    Element oc4jElem = null;
    for (int i = 0; i < oc4jElems.length; i++)
    {
      String oc4jId = oc4jElems[i].getAttribute("id");
      if (oc4jId.equals(oc4jName))
      {
        oc4jElem = oc4jElems[i];
        break;
      }
    }
    return oc4jElem;
  }

  static boolean validateName(String key)
  {
    // Null or empty names are rejected.
    if (key == null || key.length() == 0)
      return false;
    boolean result = true;
    char c;
    for (int i = 0; i < key.length(); i++)
    {
      c = key.charAt(i);
      // A character is allowed if it is '-' (code 45), or if it is a Java identifier part that is
      // not '$' (code 36) and lies in the printable range 32 to 126. Example: "ENV_1" and "my-var"
      // pass, while "a.b" and "a$b" fail.
      if ((!Character.isJavaIdentifierPart(c) || c == 36 || c >= 127 ||
           c < 32) && c != 45)
      {
        result = false;
        break;
      }
    }
    return result;
  }

  static int validateAttrName(String attrName, String[] optionNames,
                              String elemName) throws ConfigMBeanException
  {
    // Throws error 23 when the name is missing from the option list. The index is returned so
    // callers can pick the matching value row.
    int attrIdx = OpmnXmlHelper.searchStringArray(attrName, optionNames);
    if (attrIdx < 0)
    {
      throw ConfigMBeanExceptionHelper.getException(23,
                                                    attrName, elemName,
                                                    getLocale());
    }
    return attrIdx;
  }

  static boolean validateXMLValue(String value)
  {
    // Only '<' and '>' are refused. Other characters, including '&' and quotes, pass, and an empty
    // string passes.
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      if (c == '<' || c == '>')
        return false;
    }
    return true;
  }

  static void validateAttrValue(String attrValue,
                                String[] optionValues,
                                String attrName,
                                String elemName) throws ConfigMBeanException
  {
    // A null option list allows any text without angle brackets. With a list, the value must
    // exactly equal one entry, and both cases report failure as error 24.
    if (optionValues == null)
    {
      if (!validateXMLValue(attrValue))
      {
        throw ConfigMBeanExceptionHelper.getException(24,
                                                      new String[]
                                                      { attrValue, attrName,
                                                        elemName },
                                                      getLocale());
      }
      return;
    }
    int valueIdx = OpmnXmlHelper.searchStringArray(attrValue, optionValues);
    if (valueIdx < 0)
    {
      throw ConfigMBeanExceptionHelper.getException(24,
                                                    new String[]
                                                    { attrValue, attrName,
                                                      elemName }, getLocale());
    }
  }

  static int validateNodeName(String optionName,
                              String[] optionNames) throws ConfigMBeanException
  {
    // Error 13 lists all allowed names, joined by toString, in the message.
    int subNodeIdx = OpmnXmlHelper.searchStringArray(optionName, optionNames);
    if (subNodeIdx < 0)
      throw ConfigMBeanExceptionHelper.getException(13,
                                                    optionName,
                                                    toString(optionNames),
                                                    getLocale());
    return subNodeIdx;
  }

  static int searchStringArray(String key, String[] array)
  {
    // A null or empty key and a null array both give -1. An empty array gives 0, so any non-empty
    // key counts as found at index 0.
    if (key == null || key.length() == 0 || array == null)
      return -1;
    if (array.length == 0)
      return 0;
    for (int i = 0; i < array.length; i++)
    {
      // Equality is exact and case-sensitive, and the first matching index wins if the array holds
      // duplicates.
      if (key.equals(array[i]))
      {
        return i;
      }
    }
    return -1;
  }

  public static String toString(String[] strArray)
  {
    if (strArray == null || strArray.length == 0)
      return "";
    // Joins the entries with ", ". For example {"a","b","c"} gives "a, b, c", and a null or empty
    // array gives "".
    StringBuffer buf = new StringBuffer(strArray[0]);
    for (int i = 1; i < strArray.length; i++)
      buf.append(", ").append(strArray[i]);
    return buf.toString();
  }

  /**
   * Null until setXmlns is called. createElementNS with a null namespace then creates elements
   * with no namespace.
   */
  static String xmlns_ = null;
}
