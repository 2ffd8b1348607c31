/* Stand-in for the native libraries that MyApplication loads (libRtsSDK, libcicada_plugin_artcSource):
   an empty shared object, so that System.loadLibrary succeeds. */
