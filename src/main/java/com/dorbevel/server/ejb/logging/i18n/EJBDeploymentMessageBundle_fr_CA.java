/*
 * Supplies Canadian French wording for EJB deployment log messages as a fixed table that maps each
 * "J2EE EJB-030NN" key to a pattern string with numbered placeholders. The table is built once,
 * during class initialization, and stored in a static field. The getContents override passes that
 * same table to the LogMessageBundle superclass. Because nothing changes afterwards, there is no
 * required call order. Its rows match the _fr table word for word, so a wording change made in one
 * should be made in the other to keep the two locales alike.
 */
package com.dorbevel.server.ejb.logging.i18n;

import oracle.j2ee.logging.EJBMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * The _fr_CA suffix follows the Java resource bundle convention of a base name plus language and
 * country codes, here French for Canada. Apart from getContents, the class has no behaviour of its
 * own. It implements EJBMessageIDs, yet this code uses none of that interface's members.
 */
public class EJBDeploymentMessageBundle_fr_CA extends LogMessageBundle implements EJBMessageIDs
{

   /**
    * Overrides the superclass hook that yields key and message pairs. Each row is a two-element
    * array holding the key string and then the pattern string. The method only returns a field, so
    * it runs in constant time. The result is never null, since the static initializer assigns
    * CONTENTS before any instance exists to call this.
    */
   protected Object[][] getContents()
   {
      // Returns the shared static array directly, with no copy made. All callers and all instances
      // therefore read one table. Any write into the returned array or its rows would alter the
      // messages seen everywhere this class is used, so the contents must be treated as fixed once
      // built.
      return CONTENTS;
   }

   private static final Object[][] CONTENTS = new Object[][]
   {
      {
         "J2EE EJB-03001",
         "[{0}] Le module EJB ne contient pas de bean."
      },
      {
         "J2EE EJB-03002",
         "[{0}] La d\u00E9finition de plusieurs entr\u00E9es de gestionnaire de persistance n''est pas prise en charge. La valeur {1} a d\u00E9j\u00E0 \u00E9t\u00E9 affect\u00E9e au gestionnaire de persistance."
      },
      {
         "J2EE EJB-03003",
         "[{0}] Une exception s''est produite lors de la notification du gestionnaire de persistance (op\u00E9ration {1}) : {2}."
      },
      {
         "J2EE EJB-03004",
         "[{0}] Une exception s''est produite lors de l''obtention du nom de source de donn\u00E9es par d\u00E9faut : {1}."
      },
      {
         "J2EE EJB-03005",
         "[{0}] L''utilisation du nom de gestionnaire de persistance n''est pas prise en charge. Indiquez une utilisation de gestionnaire de persistance en utilisant plut\u00F4t <persistence-manager> ''name''."
      },
      {
         "J2EE EJB-03006",
         "La valeur de 'native_cmp' est obsol\u00E8te et sera enlev\u00E9e dans une version ult\u00E9rieure. Utilisez plut\u00F4t 'orion'."
      },
      {
         "J2EE EJB-03007",
         "[{0}] La balise {1} n''est valide que pour les beans Session avec conservation de statut (stateful)."
      },
      {
         "J2EE EJB-03008",
         "[{0}:{1}] D\u00E9ploiement du module {2} : {3}."
      },
      {
         "J2EE EJB-03009",
         "[{0}:{1}] Erreur lors du chargement du module {2} : {3}."
      },
      {
         "J2EE EJB-03010",
         "Impossible de charger la classe de gestionnaire de persistance {0}."
      },
      {
         "J2EE EJB-03011",
         "Acc\u00E8s non autoris\u00E9 lors de l''instanciation de la classe de gestionnaire de persistance : {0}."
      },
      {
         "J2EE EJB-03012",
         "La classe de gestionnaire de persistance n''impl\u00E9mente pas l''interface de gestionnaire de persistance : {0}."
      },
      {
         "J2EE EJB-03013",
         "[{0}] Cr\u00E9ation du r\u00E9pertoire d''origine orient\u00E9 message."
      },
      {
         "J2EE EJB-03014",
         "[{0}] Liaison du r\u00E9pertoire d''origine distant \u00E0 l''emplacement JNDI {1}."
      },
      {
         "J2EE EJB-03015",
         "[{0}] Liaison de la factory de beans distante \u00E0 l''emplacement JNDI {1}."
      },
      {
         "J2EE EJB-03016",
         "[{0}] Liaison du r\u00E9pertoire d''origine local \u00E0 l''emplacement JNDI : {1}."
      },
      {
         "J2EE EJB-03017",
         "[{0}] Liaison de la factory de beans locale \u00E0 l''emplacement JNDI {1}."
      },
      {
         "J2EE EJB-03018",
         "[{0}] Annulation de la liaison de {1}."
      },
      {
         "J2EE EJB-03019",
         "[{0}] Notification au gestionnaire de persistance (op\u00E9ration {1})."
      },
      {
         "J2EE EJB-03020",
         "[{0}] Chargement impossible du fichier de classe : {1}."
      },
      {
         "J2EE EJB-03021",
         "[{0}] The <method-params> tag is currently ignored " + "for the {1} tag because the signature is well-known."
      },
      {
         "J2EE EJB-03022",
         "[{0}:{1}] La temporisation EJB ne prend en charge que les types de transaction NOTSUPPORTED et REQUIRESNEW. Valeur par d\u00E9faut : NOTSUPPORTED."
      },
      {
         "J2EE EJB-03023",
         "[{0}:{1}] Non-prise en compte de l''attribut de transaction pour la m\u00E9thode de cr\u00E9ation de r\u00E9pertoire d''origine de session."
      },
      {
         "J2EE EJB-03024",
         "[{0}] L''utilisation du mode de verrouillage old_pessimistic n''est pas pris en charge. Le mode de verrouillage par d\u00E9faut sera utilis\u00E9 \u00E0 la place."
      },
      {
         "J2EE EJB-03025",
         "[{0}] Le fichier JAR ne contient pas de beans d''entit\u00E9 CMP. Le noeud <persistence-manager> indiqu\u00E9 sera ignor\u00E9."
      },
      {
         "J2EE EJB-03026",
         "[{0}:] La propri\u00E9t\u00E9 syst\u00E8me ejbdeploy.batch n''est plus prise en charge. Vous pouvez indiquer un mode de compilation en batch pour chaque application en utilisant l''attribut de compilation en batch dans orion-application.xml."
      },
      {
         "J2EE EJB-03027",
         "[{0}] Une erreur s''est produite lors du d\u00E9ploiement du module EJB : {1}"
      },
      {
         "J2EE EJB-03028",
         "[{0}] Le remplacement de gestionnaire de persistance {1} a \u00E9t\u00E9 s\u00E9lectionn\u00E9. Le mode de test a \u00E9t\u00E9 activ\u00E9. A ne pas utiliser en production."
      },
      {
         "J2EE EJB-03029",
         "[{0}] Le remplacement de gestionnaire de persistance a \u00E9t\u00E9 s\u00E9lectionn\u00E9. Non-prise en compte de la configuration {1}."
      },
      {
         "J2EE EJB-03030",
         "Mode de test Orion : non-prise en compte de la cha\u00EEne EJQ-QL non prise en charge ou non valide : {0}."
      },
      {
         "J2EE EJB-03031",
         "[{0}] Mode de test Orion : d\u00E9sactivation de l''outil de recherche {1}."
      },
      {
         "J2EE EJB-03032",
         "[{0}] Mode de test Orion : d\u00E9sactivation de la m\u00E9thode de s\u00E9lection {1}."
      },
      {
         "J2EE EJB-03033",
         "[{0}] L''indicateur USE_JAAS est obsol\u00E8te. Utilisez l''indicateur <jazn> dans orion-application.xml pour configurer le support JAAS."
      },
      {
         "J2EE EJB-03034",
         "[{0}] Initialisation de PersistenceUnitManager."
      },
      {
         "J2EE EJB-03035",
         "[{0}] Analyse du fichier META-INF/persistence.xml \u00E0 partir de la racine de persistance {1}."
      },
      {
         "J2EE EJB-03036",
         "[{0}] Initialisation de la EntityManagerFactory {1} avec le fournisseur de persistance {2}."
      },
      {
         "J2EE EJB-03037",
         "[{0}] Destruction de PersistenceUnitManager."
      },
      {
         "J2EE EJB-03038",
         "[{0}] Fermeture de la factory EntityManagerFactory {1}."
      },
      {
         "J2EE EJB-03039",
         "Le fournisseur de persistance d'aper\u00E7u TopLink est activ\u00E9, mais le fichier persistence.xml n'est pas pris en charge."
      },
      {
         "J2EE EJB-03040",
         "[{0}] Liaison de la factory EntityManagerFactory {1} \u00E0 l''espace de noms JNDI de l''application \u00E0 {2}."
      },
      {
         "J2EE EJB-03041",
         "[{0}] L''annotation @Interceptor est obsol\u00E8te. Utilisez plut\u00F4t @Interceptors."
      },
         {
         "J2EE EJB-03042",
         "[{0}] - Sous-balise <{1}> : <{2}> n''est pas pris en charge dans cette version et est consid\u00E9r\u00E9 comme une classe de composant."
      },
      {
         "J2EE EJB-03043",
         "Sous-balise <{0}> : <{1}> n''est pas pris en charge et est ignor\u00E9."
      },
         {
         "J2EE EJB-03044",
         "[{0}] - La d\u00E9claration du type de bean de session (sans conservation de statut (stateless) ou avec conservation de statut (stateful)) est absente du bean {1}."
      },
         {
         "J2EE EJB-03045",
         "[{0}] - Le type de bean a \u00E9t\u00E9 red\u00E9fini incorrectement dans {1} en tant que {2}."
      },
         {
         "J2EE EJB-03046",
         "[{0}] - Le bean de session n''a pas au moins une interface d''activit\u00E9 d\u00E9finie pour l''acc\u00E8s client. Le bean n''est pas accessible ni utilisable \u00E0 l''ex\u00E9cution."
      },
         {
         "J2EE EJB-03047",
         "[{0}] - Le type de gestion des transactions du bean a \u00E9t\u00E9 remplac\u00E9 incorrectement dans xml par {1}. Le comportement de ce bean \u00E0 l''ex\u00E9cution n''est donc pas d\u00E9fini."
      }
   };
}
