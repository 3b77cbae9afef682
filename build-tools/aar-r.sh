#!/usr/bin/env bash
# Writes the R class of each library AAR (an Android build generates these; Maven does not) from the
# AAR's R.txt into $2, giving every resource a fixed app-range id (0x7f3TNNNN, one per type and name, the
# same in every library). Libraries whose R class is committed under src/main/java are left alone.
# Usage: aar-r.sh <folder with the .aar files> <output source folder> <committed source folder>
set -euo pipefail
aars=$1 out=$2 src=$3
for f in "$aars"/*.aar; do
    pkg=$(unzip -p "$f" AndroidManifest.xml | grep -o 'package="[^"]*"' | cut -d'"' -f2)
    dir=${pkg//.//}
    [ -f "$src/$dir/R.java" ] && continue
    unzip -p "$f" R.txt 2>/dev/null | grep -q . || continue
    mkdir -p "$out/$dir"
    printf '%s\n' "$pkg"
    unzip -p "$f" R.txt
done | awk -v out="$out" '
    function id(type, name,   k) { k = type SUBSEP name
        if (!(k in ids)) { if (!(type in tid)) tid[type] = ntype++; ids[k] = sprintf("0x7f%02x%04x", 48 + tid[type], cnt[type]++) }
        return ids[k] }
    function finish() { if (file != "") { if (cls != "") print "    }" > file; print "}" > file; close(file) } }
    !/^int/ { finish(); pkg = $0; d = pkg; gsub(/\./, "/", d); file = out "/" d "/R.java"; cls = ""
              print "package " pkg ";\n\npublic final class R {" > file; next }
    { type = $2; name = $3
      if (type != cls) { if (cls != "") print "    }" > file; cls = type; print "    public static final class " type " {" > file }
      if ($1 == "int[]") {
          vals = ""; for (i = 5; i < NF; i++) { v = $i; sub(/,$/, "", v); if (v == "0x0") v = id("attr", name "_" i); vals = vals (vals == "" ? "" : ", ") v }
          print "        public static int[] " name " = { " vals " };" > file
      } else if (type == "styleable") print "        public static int " name " = " $4 ";" > file
      else print "        public static int " name " = " id(type, name) ";" > file }
    END { finish() }'
