# Stand-in helpers, not the real thing: read DOS command lines for the cmd.exe, start and jre
# stand-ins. Java hands these commands over split at every blank, so they are joined again and
# split the DOS way.

# dos_split LINE: blanks separate, double quotes group. Sets ARGS, and QUOTED (1 for a word that
# began with a quote).
dos_split() {
    ARGS=(); QUOTED=()
    local s="$1" word="" quote=0 inside=0 started=0 c i
    for ((i = 0; i < ${#s}; i++)); do
        c="${s:i:1}"
        if [[ $c == '"' ]]; then
            inside=$((1 - inside)); ((started)) || quote=1; started=1
        elif [[ ($c == ' ' || $c == $'\t') && $inside == 0 ]]; then
            ((started)) && { ARGS+=("$word"); QUOTED+=("$quote"); }
            word=""; quote=0; started=0
        else
            word+="$c"; started=1
        fi
    done
    ((started)) && { ARGS+=("$word"); QUOTED+=("$quote"); }
    return 0
}

# dos_path TEXT: "X:\a\b" becomes the folder that UC_DRIVES names for X, then /a/b; in other
# text each backslash becomes a slash, as in the native stand-ins.
dos_path() {
    local p="$1" entry
    if [[ $p =~ ^([A-Za-z]):(.*)$ ]]; then
        local letter="${BASH_REMATCH[1]}" rest="${BASH_REMATCH[2]//\\//}"
        IFS=';' read -ra entries <<< "${UC_DRIVES:-}"
        for entry in "${entries[@]}"; do
            if [[ ${entry%%=*} == "${letter^^}" || ${entry%%=*} == "${letter,,}" ]]; then
                rest="${rest#/}"
                echo "${entry#*=}${rest:+/$rest}"
                return
            fi
        done
    fi
    echo "${p//\\//}"
}
