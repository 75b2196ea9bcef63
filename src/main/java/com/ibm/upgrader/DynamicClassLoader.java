/*
 * Defines classes from .class files it finds on disk and falls back to the system loader when that
 * fails. The two-argument loadClass checks the local table first; otherwise it takes the File that
 * was recorded or locates one with getClassFile, reads the bytes, defines the class and optionally
 * resolves it. getClassFile tries the name as a path, then each entry of java.class.path. The
 * overloads with more parameters optionally clear the table or record a File before delegating.
 * main is a driver that extends the class path, loads the class named by its first argument and
 * calls that class's main.
 */
package com.ibm.upgrader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

/** This class loads a class from a local source.
 */
public class DynamicClassLoader extends ClassLoader
{
   
   public static void main(String [] argv )
   {
      try
      {
         Properties props = System.getProperties() ;
         
         // getClassFile reads java.class.path on every call, so prepending here makes the later
         // lookup search that directory first.
         props.put( "java.class.path",
                     "d:\\temp;" + props.getProperty( "java.class.path" ) ) ;
         System.setProperties( props ) ;
         
         System.out.println( ".main:  new class path is "
               + System.getProperty( "java.class.path" ) ) ;
         
         DynamicClassLoader loader = new DynamicClassLoader( ) ;
         System.out.println( ".main:  created loader" ) ;
         
         // argv[0] is the class name, and the table is cleared first; without an argument,
         // ArrayIndexOutOfBoundsException is caught below.
         Class c = loader.loadClass( argv[0], true, true ) ;
         System.out.println( ".main:  loaded class" ) ;
         
         // argv.getClass() is String[].class, which matches the parameter type of a static
         // main(String[]).
         Class[] parms = { argv.getClass() } ;
         System.out.println( ".main:  created parm class array" ) ;
         
         Method m = c.getMethod( "main", parms ) ;
         System.out.println( ".main:  got main method" ) ;
         
         String[] args = { "-o", "c:\\temp" } ;
         System.out.println( ".main:  created args array" ) ;
         
         // The receiver is null because main is static, and args is wrapped in an Object[] so the
         // whole array is passed as one argument.
         m.invoke( null, new Object[] { args } ) ;
         System.out.println( ".main:  invoked main" ) ;
      }
      catch( Throwable t )
      {
         // Catches every Throwable, including an exception from the invoked main, which reflection
         // wraps in InvocationTargetException.
         System.out.println( ".main:  exception:  " + t ) ;
         t.printStackTrace( System.out ) ;
      }
   }
   
   /**
    * Maps a class name to a Class; it is looked up before any disk read and is emptied when a
    * caller asks for clearing.
    */
   private Hashtable m_localCache = new Hashtable() ;
   /**
    * Set by the four-argument loadClass before it delegates by name; the next disk load reads this
    * file instead of searching for one, and clears it.
    */
   private File m_classFile ;
   
   
   public Class loadClass( String    in_className,
                           boolean   in_resolve,
                           boolean   in_clearCache )
   throws ClassNotFoundException
   {
      // Clearing happens before delegation, so the lookup that follows cannot hit an old entry.
      if( in_clearCache ) m_localCache.clear() ;
      return loadClass( in_className, in_resolve ) ;
   }
   
   
   public Class loadClass( String    in_className,
                           File      in_file,
                           boolean   in_resolve,
                           boolean   in_clearCache )
   throws ClassNotFoundException
   {
      // Stores the file, then loads by name as the three-argument overload does, from that file.
      m_classFile = in_file ;
      return loadClass( in_className, in_resolve, in_clearCache ) ;
   }
   
   
   public File getClassFile( String in_className )
   throws FileNotFoundException
   {
      /* check if the file exists as is */
      File result = new File( in_className ) ;
      // The name is first tried as a path relative to the working directory, e.g. "Foo.class".
      if( result.exists() == true ) return result ;
      
      /* parse the class path and look in each directory */
      String classPath = System.getProperty( "java.class.path" ) ;
      
      // Class path entries are split on ";" only, so "d:\\temp;c:\\lib" gives two directories,
      // searched in that order.
      StringTokenizer classPathEntries =
         new StringTokenizer( classPath, ";" ) ;
      
      while( classPathEntries.hasMoreTokens() == true )
      {
         File classPathDir = new File( classPathEntries.nextToken() ) ;
         // Dots in the name are not turned into directories, so "a.b.C" is looked up as the file
         // "a.b.C.class" in each directory.
         result = new File( classPathDir, in_className ) ;
         if( result.exists() ) return result ;
      }
      
      // Thrown when no location holds the file; loadClass catches it and falls back to the system
      // loader.
      throw new FileNotFoundException( in_className ) ;
   }
   
   
   public Class loadClass( String in_className, boolean in_resolve )
   throws ClassNotFoundException
   {
      byte[] classData ;
      Class result = null ;
      
      try
      {
         // A table hit returns the stored Class and skips reading, defining and resolving.
         if( m_localCache.containsKey( in_className ) == true )
         {
            result = (Class) m_localCache.get( in_className )  ;
         }
         else
         {
            File classFile = ( m_classFile != null ) ? m_classFile : getClassFile( in_className + ".class" ) ;
            m_classFile = null ;
            System.out.println( getClass().getName() + ".loadClass:  m_classFile is " + classFile ) ;
            
            FileInputStream  inputStream = new FileInputStream( classFile ) ;
            
            System.out.println( getClass().getName() + ".loadClass:  loaded m_classFile" ) ;
            // The buffer is sized from available() and filled by one read call.
            int bytes = inputStream.available() ;
            classData = new byte[bytes] ;
            inputStream.read( classData, 0, bytes ) ;
            inputStream.close() ;
            System.out.println( getClass().getName() + ".loadClass:  read class file" ) ;
            
            // The bytes are defined under the requested name, which must match the name inside the
            // class file.
            result = defineClass( in_className, classData, 0, bytes ) ;
            m_localCache.put( in_className, result ) ;
            System.out.println( getClass().getName() + ".loadClass:  class defined" ) ;
            
            // Linking is done only when the caller asks for it.
            if( in_resolve == true )
            {
               resolveClass( result ) ;
               System.out.println( getClass().getName() + ".loadClass:  class resolved" ) ;
            }
         }
         
         // Also printed on a table hit, though nothing was read from disk then.
         System.out.println( getClass().getName() + ".loadClass:  loaded from disk " + in_className ) ;
      }
      catch( Exception e )
      {
         try
         {
            // Any Exception on the disk path falls back here, so a name like "java.lang.String",
            // which has no "java.lang.String.class" file, is supplied by the system loader.
            result = findSystemClass( in_className ) ;
            System.out.println( getClass().getName() + ".loadClass:  findSystemClass loaded " + in_className ) ;
         }
         catch( Exception e2 )
         {
            System.out.println( getClass().getName() + ".loadClass:  fatally failed to load " + in_className ) ;
            System.out.println( getClass().getName() + ".loadClass:  exception was:  " + e2 ) ;
            // The new exception carries no message; the cause is only printed above.
            throw new ClassNotFoundException() ;
         }
      }
      
      return result ;
   }
}
